// Stand-in for Tencent GDT user actions (广点通 com.qq.gdt.action): sends nothing; logs each action for the action set given to init.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String userActionSetId;
    private static String userUniqueId;

    public static void init(Context context, String actionSetId, String appSecretKey) {
        userActionSetId = actionSetId;
        Log.d(TAG, "init " + context.getPackageName() + " set=" + actionSetId);
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject params) {
        if (userActionSetId == null) {
            Log.w(TAG, "not initialized, dropped " + type);
            return;
        }
        Log.d(TAG, "[" + userActionSetId + "] user=" + userUniqueId + " " + type + " " + params);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }
}
