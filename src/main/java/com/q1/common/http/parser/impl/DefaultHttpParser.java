/*
 * Converts JSON into the first type argument of the callback's declared generic type. It goes
 * through one lazily created shared instance.
 */
package com.q1.common.http.parser.impl;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.parser.HttpParserAbs;
import com.q1.common.http.parser.IHttpParser;
import com.q1.common.util.GsonUtils;

import java.lang.reflect.ParameterizedType;

public class DefaultHttpParser extends HttpParserAbs {
    private static IHttpParser sInstance;

    public static IHttpParser getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultHttpParser();
        }
        return sInstance;
    }

    @Override
    public <T> T parse(String json, ResponseCallback<T> callback) {
        ParameterizedType pt = getParameterizedType(callback);
        // Only the first type argument is used. For example, a callback declared as
        // ResponseCallback<List<User>> makes the JSON parse into List<User>.
        return GsonUtils.toBean(json, pt.getActualTypeArguments()[0]);
    }
}
