// Stand-in for UC GISM (汇川 com.gism.sdk): sends nothing; logs each event for the app given to init.
package com.gism.sdk;

import android.util.Log;

public class GismSDK {
    private static final String TAG = "GismSDK";
    private static GismConfig config;

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
        event("init", config.packageName + " name=" + config.appName + " channel=" + config.appChannel);
    }

    public static void onLaunchApp() {
        event("launch_app", "");
    }

    public static void onExitApp() {
        event("exit_app", "");
    }

    public static void onEvent(GismEvent gismEvent) {
        event(gismEvent.name, String.valueOf(gismEvent.params));
    }

    private static void event(String name, String params) {
        if (config == null) {
            Log.w(TAG, "not initialized, dropped " + name);
            return;
        }
        Log.d(TAG, "[" + config.appID + "] " + name + " " + params);
    }
}
