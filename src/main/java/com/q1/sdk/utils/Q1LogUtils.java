/*
 * Routes SDK log calls to one shared Logger once init has built it. Until then, debug and error
 * messages fall back to CommLogUtils at debug level, and info and warning messages are dropped.
 */
package com.q1.sdk.utils;

import android.util.Log;

import com.q1.common.log.Logger;
import com.q1.common.util.CommLogUtils;

public class Q1LogUtils {

    private static final String TAG = "Q1SDK";

    private static Logger sLogger;

    /**
     * Replaces any earlier logger; the new one caches to disk at path, keeps up to 10000 lines and
     * filters by level.
     */
    public static Logger init(int level, String path) {
        Log.d(TAG, "Q1LogUtils init level: " + level + ", cacheFilePath : " + path);
        sLogger = new Logger.Builder()
                .needDiskCache(true)
                .cacheFilePath(path)
                .maxCacheLine(10000)
                .level(level)
                .tag(TAG)
                .build();
        return sLogger;
    }

    public static void d(Object msg) {
        if (sLogger == null) {
            // Concatenating with "" turns a null msg into "null" instead of failing.
            CommLogUtils.d("" + msg);
            return;
        }
        sLogger.d(msg);
    }

    public static void e(Object msg) {
        if (sLogger == null) {
            CommLogUtils.d("" + msg);
            return;
        }
        sLogger.e(msg);
    }

    public static void i(Object msg) {
        if (sLogger == null) {
            return;
        }
        sLogger.i(msg);
    }

    public static void w(Object msg) {
        if (sLogger == null) {
            return;
        }
        sLogger.w(msg);
    }

}
