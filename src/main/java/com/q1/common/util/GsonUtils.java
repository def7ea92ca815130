/*
 * Wraps one shared Gson instance with default settings to turn JSON text into objects, by class or
 * by generic Type, and objects back into JSON.
 */
package com.q1.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static Gson sGson = new Gson();

    public static <T> T toBean(String json, Class<T> cls) {
        return sGson.fromJson(json, cls);
    }

    public static <T> T toBean(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    public static String toJson(Object src) {
        return sGson.toJson(src);
    }
}
