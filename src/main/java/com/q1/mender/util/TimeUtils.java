/*
 * Wall-clock time helpers; the seconds value keeps its fraction, so 1500 ms gives 1.5.
 */
package com.q1.mender.util;

public class TimeUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static double currentTimeSeconds() {
        return ((double) currentTimeMillis()) / 1000;
    }
}
