/*
 * Thin wrapper over android.util.Log that writes every message under one fixed tag and drops every
 * message while the static sDebug flag is false.
 */
package com.q1.mender.util;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "Mender.mender";

    /**
     * This defaults to true, so logging stays on until setDebug(false) is called.
     */
    public static boolean sDebug = true;


    public static void d(String msg) {
        if (!sDebug) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (!sDebug) {
            return;
        }
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (!sDebug) {
            return;
        }
        Log.i(TAG, msg);
    }


    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void w(String msg) {
        if (!sDebug) {
            return;
        }
        Log.w(TAG, msg);
    }
}
