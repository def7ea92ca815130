/*
 * Runs Alipay account authorization through OpenAuthTask and hands the resulting auth code to an
 * InnerCallback. authorize first checks by reflection that the Alipay SDK class is present and
 * fails with code -1 if it is not. It then builds the auth URL from the app id stored in SpUtils
 * and starts the task on the SDK's current activity. The callback is kept in a field that the
 * task's result listener reads when it fires.
 */
package com.q1.sdk.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.OpenAuthTask;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.ThirdPartyAuth;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AlipayAuthImpl implements ThirdPartyAuth {

    public static final String TAG = "AlipayAuthManager";
    /**
     * Set by authorize and read by the result listener; a later authorize call replaces it, so
     * only the newest caller receives the result.
     */
    private InnerCallback<String> callback;

    @Override
    public void authorize(InnerCallback<String> callback) {
        boolean hasAlipaySDK = false;
        try {
            // Probing the class by name lets the app keep running when the Alipay library is not
            // linked.
            Class.forName("com.alipay.sdk.app.OpenAuthTask");
            hasAlipaySDK = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("Q1SDK", "未集成 alipay SDK");
        }
        if (!hasAlipaySDK) {
            callback.onFailure(-1, "未集成 alipay SDK");
            return;
        }
        this.callback = callback;
        Map<String, String> sParaTemp = new HashMap<String, String>();
        String appId = SpUtils.getString("q1_alipayapp_id");
        // Falls back to a fixed literal when no app id has been stored.
        if (TextUtils.isEmpty(appId)) {
            appId = "YOUR_ALIPAY_APP_ID";
        }
        Q1LogUtils.d("appId:" + appId);
        sParaTemp.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK" + "&app_id=" + appId + "&scope=auth_user" + "&state=init");
        Activity activity = Q1SdkManager.getInstance().getActivity();
        OpenAuthTask task = new OpenAuthTask(activity);
        task.execute("__q1sdk_alipay_auth__", OpenAuthTask.BizType.AccountAuth,
                sParaTemp, new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int code, String resultContent, Bundle bundle) {
                        Q1LogUtils.d("alipayAuth onResult code:" + code + ",msg:" + resultContent + ",bundle:" + bundle);
                        if (AlipayAuthImpl.this.callback == null) {
                            return;
                        }
                        // Success needs both code 9000 and a non-null bundle; the auth code comes
                        // from the bundle's auth_code key, and the raw result text goes along as
                        // the second argument. Every other code is passed unchanged to onFailure.
                        if (code == 9000 && bundle != null) {
                            String authCode = bundle.getString("auth_code");
                            AlipayAuthImpl.this.callback.onSuccess(authCode, resultContent);
                        } else {
                            AlipayAuthImpl.this.callback.onFailure(code, resultContent);
                        }
                    }
                }, false);
    }

    @Override
    public void handleResult(Object response) {
    }
}
