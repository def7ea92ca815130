// Stand-in for Tencent GDT user actions (广点通 com.qq.gdt.action): shortcuts that become GDTAction actions.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {

    public static void onLogin(String method, boolean isSuccess) {
        try {
            GDTAction.logAction("LOGIN", new JSONObject().put("method", method).put("isSuccess", isSuccess));
        } catch (JSONException e) {
            Log.w("GDTAction", "LOGIN: " + e.getMessage());
        }
    }
}
