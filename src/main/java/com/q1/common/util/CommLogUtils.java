/*
 * Static logging shortcuts backed by one lazily built default Logger. It is tagged Q1COMMON at
 * DEBUG level unless init supplies another level.
 */
package com.q1.common.util;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.log.Logger;

public class CommLogUtils {
    private static Logger sLogger;

    public static void d(String msg) {
        getLogger().d(msg);
    }

    public static void e(String msg) {
        getLogger().e(msg);
    }

    private static Logger getLogger() {
        if (sLogger == null) {
            sLogger = new Logger.Builder().build();
        }
        return sLogger;
    }

    public static void i(String msg) {
        getLogger().i(msg);
    }

    public static void init(int level) {
        // Builds a new logger on every call. Since the tag stays the default, the new logger
        // replaces the previous one in Logger's tag map.
        sLogger = new Logger.Builder().level(level).build();
    }

    public static void logHttpResp(HttpResponse resp) {
        d("url: " + resp.getUrl());
        d("params: " + GsonUtils.toJson(resp.getParams()));
        d("responseCode: " + resp.getCode());
        d("responseBody: " + resp.getBody());
        // The error line is written only when an error is present; the other four lines are always
        // written.
        if (resp.getError() != null) {
            d("error: " + resp.getError());
        }
    }

    public static void v(String msg) {
        getLogger().v(msg);
    }

    public static void w(String msg) {
        getLogger().w(msg);
    }
}
