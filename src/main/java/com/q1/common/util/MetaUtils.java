/*
 * Reads typed values from the application's manifest meta-data, which init loads once into a
 * static Bundle. Each getter wraps its lookup in a catch-all. So before init, or when the app
 * declares no meta-data and the bundle is null, a getter returns the given default, which is 0 or
 * an empty string when none is passed.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaUtils {
    private static Bundle sMetaBundle;

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        int value = defaultValue;
        try {
            // A key stored under a different type also yields the default instead of the stored
            // value.
            value = sMetaBundle.getInt(key, value);
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The default is an int, widened to long.
     */
    public static long getLong(String key, int defaultValue) {
        long value = defaultValue;
        try {
            value = sMetaBundle.getLong(key, value);
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        String value = defaultValue;
        try {
            value = sMetaBundle.getString(key, value);
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    public static void init(Context context) {
        try {
            sMetaBundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package falls back to an empty bundle, so every lookup then returns its
            // default.
            sMetaBundle = new Bundle();
        }
    }

}
