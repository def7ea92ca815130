/*
 * Recovers the generic type a callback class was declared with, so parsers can pick the target
 * type at runtime.
 */
package com.q1.common.http.parser;

import com.q1.common.http.callback.ResponseCallback;

import java.lang.reflect.ParameterizedType;

public abstract class HttpParserAbs implements IHttpParser {
    protected <T> ParameterizedType getParameterizedType(ResponseCallback<T> callback) {
        ParameterizedType pt;

        // With Object as the direct superclass, the first generic interface is read; otherwise the
        // generic superclass is read.
        if ("Object".equals(callback.getClass().getSuperclass().getSimpleName())) {
            pt = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
        } else {
            pt = (ParameterizedType) callback.getClass().getGenericSuperclass();
        }

        return pt;
    }
}
