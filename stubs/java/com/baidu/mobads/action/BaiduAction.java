// Stand-in for Baidu OCPC user actions (百度 com.baidu.mobads.action): sends nothing; logs each action for the action set given to init when print log is on.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static long userActionSetId;
    private static int activateIntervalDays;
    private static boolean printLog;
    private static int privacyStatus;

    public static void init(Context context, long actionSetId, String appSecretKey) {
        userActionSetId = actionSetId;
        log("init " + context.getPackageName() + " set=" + actionSetId);
    }

    public static void setActivateInterval(Context context, int days) {
        activateIntervalDays = days;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
        log("privacy status " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("permissions " + Arrays.toString(permissions) + " -> " + Arrays.toString(grantResults));
    }

    public static void logAction(String type, JSONObject params) {
        if (userActionSetId <= 0) {
            Log.w(TAG, "not initialized, dropped " + type);
            return;
        }
        log("[" + userActionSetId + "] privacy=" + privacyStatus + " activateInterval=" + activateIntervalDays
                + " " + type + " " + params);
    }

    private static void log(String line) {
        if (printLog) {
            Log.d(TAG, line);
        }
    }
}
