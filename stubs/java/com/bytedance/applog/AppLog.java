// Stand-in for ByteDance AppLog (巨量引擎/Ocean Engine): sends nothing; writes each call to the logger of the InitConfig given to init.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static InitConfig config;
    private static String userUniqueId;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        event("init", context.getPackageName() + " " + initConfig);
    }

    public static void onResume(Context context) {
        event("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        event("onPause", context.getClass().getName());
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        event("setUserUniqueID", id);
    }

    static void event(String name, String params) {
        if (config == null) {
            Log.w("AppLog", "not initialized, dropped " + name);
            return;
        }
        String line = "[" + config.aid + "] user=" + userUniqueId + " " + name + " " + params;
        if (config.logger != null) {
            config.logger.log(line, null);
        } else {
            Log.d("AppLog", line);
        }
    }
}
