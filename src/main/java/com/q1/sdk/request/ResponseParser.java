/*
 * Singleton that turns a loosely typed result into the type argument of a callback's class. It
 * writes the result to JSON and reads it back as that type.
 */
package com.q1.sdk.request;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResponseParser {

    private static final ResponseParser INSTANCE = new ResponseParser();

    private ResponseParser() {
    }

    public static ResponseParser getInstance() {
        return INSTANCE;
    }

    // Resolves the callback's generic type argument and converts the result into it.
    public <T> T parseResponse(Object result, Class<? extends InnerCallback> callbackClass) {
        ParameterizedType pt;
        // A class whose superclass is Object implements the callback type directly, so its first
        // generic interface carries the type argument. Otherwise the generic superclass carries
        // it.
        if ("Object".equals(callbackClass.getSuperclass().getSimpleName())) {
            pt = (ParameterizedType) callbackClass.getGenericInterfaces()[0];
        } else {
            pt = (ParameterizedType) callbackClass.getGenericSuperclass();
        }
        Type type = pt.getActualTypeArguments()[0];
        return GsonUtils.toBean(GsonUtils.toJson(result), type);
    }

}
