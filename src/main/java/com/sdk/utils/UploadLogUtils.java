/*
 * Posts a log text to the URL set by setErrLogUrl, tagged with a device label. The label is built
 * from a subscriber id or a stored substitute, the device name and the SDK level. It relies on
 * SdkHelpUtils holding an Activity, so both that init and setErrLogUrl must run before uploadLog.
 */
package com.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

public class UploadLogUtils {
    /**
     * Volatile so that a URL set on one thread is seen by an upload on another.
     */
    private static volatile String errLogUrl = null;

    private static String TAG = "UploadLogUtils";

    public static void setErrLogUrl(String errLogUrl) {
        UploadLogUtils.errLogUrl = errLogUrl;
    }

    @SuppressLint("HardwareIds")
    private static String getIMSI() {
        Activity context = SdkHelpUtils.getMainActivity();
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsiStr = "";
        // Android 10 起普通应用无权读取 IMSI，同未授权处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            imsiStr = prefs.getString("VIMSI", null);
            if (imsiStr == null) {
                imsiStr = new Date().toString();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                        "VIMSI", imsiStr).apply();
            }
            return imsiStr;
        }
        imsiStr = mTelephonyMgr.getSubscriberId();
        return imsiStr;
    }

    public static void uploadLog(String logStr) {
        RequestParams requestParams = new RequestParams();
        // Fixed form fields; only player_name and content vary per call.
        requestParams.put("server_id", "99999");
        requestParams.put("player_id", 1);
        // Example: a stored VIMSI value, device 'generic' and SDK 33 give '<value>-generic-33'.
        final String playerName = getIMSI() + "-" + Build.DEVICE + "-"
                + Build.VERSION.SDK_INT;
        requestParams.put("player_name", playerName);
        requestParams.put("content", logStr);
        HttpRequestUtils.httpPost(SdkHelpUtils.getMainActivity(), errLogUrl, requestParams,
                new HttpRequestUtils.MyAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String responseBody = new String(bytes);
                        MyLogUtils.i(TAG, errLogUrl + "-" + playerName + "-" + responseBody);
                    }
                });
    }
}
