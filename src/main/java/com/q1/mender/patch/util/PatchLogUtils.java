/*
 * Static debug and error logging that forwards to a single Logger tagged MenderPatch, created once
 * when the class is initialised.
 */
package com.q1.mender.patch.util;

import com.q1.common.log.Logger;

public class PatchLogUtils {
    private static final Logger sLogger = generateLogger();

    public static void d(Object message) {
        sLogger.d(message);
    }

    public static void e(Object error) {
        sLogger.e(error);
    }

    private static Logger generateLogger() {
        return new Logger.Builder().tag("MenderPatch").build();
    }
}
