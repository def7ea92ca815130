// Stand-in for Kuaishou TurboAgent (快手 com.kwai.monitor.log): sends nothing; logs each event for the app given to init when its debug flag is on.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        event("init", config.packageName + " name=" + config.appName + " channel=" + config.appChannel);
    }

    public static void onPay(double amount) {
        event("pay", "amount=" + amount);
    }

    public static void onRegister() {
        event("register", "");
    }

    public static void onGameCreateRole(String roleName) {
        event("game_create_role", "role_name=" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        event("game_upgrade_role", "level=" + level);
    }

    public static void onPageResume() {
        event("page_resume", "");
    }

    public static void onPagePause() {
        event("page_pause", "");
    }

    private static void event(String name, String params) {
        if (config == null) {
            Log.w(TAG, "not initialized, dropped " + name);
        } else if (config.enableDebug) {
            Log.d(TAG, "[" + config.appId + "] " + name + " " + params);
        }
    }
}
