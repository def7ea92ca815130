/*
 * Counts app time, and game time while logged in, on a background thread started by the
 * constructor. Counting runs only between onInit and onDestroy. Both totals are reported when the
 * app count reaches the interval or when onDestroy runs, and reportOnlineTime resets them to zero
 * after sending.
 */
package com.q1.sdk.impl;

import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.manager.SdkLifecycle;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;

public class OnlineTimeManager implements SdkLifecycle, Runnable {
    public static final String TAG = "OnlineTimeManager";
    // 秒
    private volatile long gameOnlineSeconds = 0;
    private volatile long appOnlineSeconds = 0;
    // 秒
    private final long reportIntervalSeconds = 300;
    private boolean active = false;


    public OnlineTimeManager() {
        try {
            // The thread loops forever; onDestroy only makes it idle.
            new Thread(this).start();
        } catch (Exception e) {
            Q1LogUtils.e(TAG + " " + e.getMessage());
        }
    }


    @Override
    public void onInit() {
        active = true;
    }

    @Override
    public void onDestroy() {
        active = false;
        reportOnlineTime();
    }

    @Override
    public void reportOnlineTime() {
        EventParams params = new EventParams.Builder()
                .userId(Q1Utils.getUserId())
                .roleId(ReportSpUtils.id())
                .roleName(ReportSpUtils.name())
                .serverId(ReportSpUtils.serverId())
                .roleLevel(ReportSpUtils.level())
                .vipLevel(ReportSpUtils.vipLevel())
                .action("onlineTime")
                .extra("AppOnline=" + appOnlineSeconds + ";GameOnline=" + gameOnlineSeconds)
                .build();

        ReportManager.getInstance().saveAndReportLogin(params);
        gameOnlineSeconds = 0;
        appOnlineSeconds = 0;
    }

    @Override
    public void run() {
        // While inactive it polls every second without counting. While active each tick adds 2 to
        // app time, and to game time only if logged in. Exceptions, interrupts included, are
        // swallowed and the loop continues.
        while (true) {
            boolean isLogin = Q1SdkManager.getInstance().isLoggedIn();
            try {
                if (!active) {
                    Thread.sleep(1000);
                    continue;
                } else {
                    appOnlineSeconds += 2;
                    if (isLogin) {
                        gameOnlineSeconds += 2;
                    }
                    if (appOnlineSeconds >= reportIntervalSeconds) {
                        reportOnlineTime();
                    }
                }
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
    }
}
