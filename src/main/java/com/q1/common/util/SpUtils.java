/*
 * Stores small key-value settings in one private SharedPreferences file named q1sdk.cache. init
 * must run before any other method, because each of them dereferences the static field and would
 * throw a NullPointerException otherwise. Writes go through apply, so later reads see them at once
 * while the save to disk happens asynchronously.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String Q1_SP_NAME = "q1sdk.cache";

    private static SharedPreferences sPreferences;

    public static void clear() {
        sPreferences.edit().clear().apply();
    }

    /**
     * The one-argument getters return false, 0, 0L or an empty string for a missing key.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sPreferences.getBoolean(key, def);
    }

    public static int getInt(String key) {
        return sPreferences.getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return sPreferences.getInt(key, def);
    }

    public static long getLong(String key) {
        return sPreferences.getLong(key, 0L);
    }

    public static String getString(String key) {
        return sPreferences.getString(key, "");
    }

    public static void init(Context context) {
        // Only the first call binds the file; later calls, even with another context, keep the
        // existing instance.
        if (sPreferences == null) {
            sPreferences = context.getSharedPreferences(Q1_SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void putBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sPreferences.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

}
