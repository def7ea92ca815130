/*
 * Connects the Baidu action-tracking SDK to the adapter's hooks and mirrors its init, purchase,
 * login and register events to ReportManager. init reads the user action set id and app secret
 * from manifest metadata and checks that the Baidu class is present. It sets initialized only when
 * both values are valid and the SDK calls run without throwing. Every other override returns early
 * until that flag is set, so calls made before or after a failed init are dropped. action and
 * message are shared fields that init fills before each reportThirdInit call.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1MetaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduSdk extends ThirdPartySdkAdapter {
    public static final String TAG = "Q1SDK";
    /**
     * Guards every Baidu call; it is set only at the end of a successful init.
     */
    private boolean initialized = false;
    /**
     * Written by init just before reportThirdInit reads it, so it holds the outcome of the latest
     * init step.
     */
    public String action = "";// 动作
    public String message = "";// 消息
    public String sdkName = ActionConstants.Q1_NAME_BAIDU;// sdk名称


    /**
     * Builds the init event from the current action and message fields, so those must be set
     * first. The id is sent as text, so a zero or negative id is reported as written.
     */
    private void reportThirdInit(String appId, String appKey) {
        EventParams eventParams = new EventParams.Builder()
                .action(action)
                .thirdAppId(String.valueOf(appId))
                .thirdAppSecret(appKey)
                .thirdSdkName(sdkName)
                .msg(message)
                .thirdBuild();
        ReportManager.getInstance().reportEventWhenInitialized(eventParams);
    }

    @Override
    public void setPrivacyStatus(int status) {
        if (!initialized) {
            return;
        }
        // Status 1 is passed through; any other value, including 0, is sent as -1.
        if (status == 1) {
            BaiduAction.setPrivacyStatus(1);
        } else {
            BaiduAction.setPrivacyStatus(-1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!initialized) {
            return;
        }
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Application context) {
        // Read before the try so both values are available to every failure report.
        long id = Q1MetaUtils.getBaiduUserActionSetId();
        String appSecret = Q1MetaUtils.getBaiduAppSecret();
        try {
            Class.forName("com.baidu.mobads.action.BaiduAction");
            // An id of zero or below is reported as a missing manifest entry, and init stops with
            // initialized still false.
            if (id <= 0) {
                message = "未在AndroidManifest配置 Q1_BAIDU_SET_ID";
                action = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportThirdInit(String.valueOf(id), appSecret);
                Log.d(TAG, message);
                return;
            }
            if (TextUtils.isEmpty(appSecret)) {
                message = "未在AndroidManifest配置 Q1_BAIDU_APP_SECRET";
                action = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportThirdInit(String.valueOf(id), appSecret);
                Log.d(TAG, message);
                return;
            }
            // 初始化百度SDK
            BaiduAction.init(context, id, appSecret);
            BaiduAction.setActivateInterval(context, 7);
            BaiduAction.setPrintLog(true);
            // Set only after all three SDK calls return, so a throw leaves tracking disabled.
            initialized = true;
            action = ActionConstants.Q1_THIRD_INIT_SUC;
            message = "[Baidu SDK初始化成功]";
            reportThirdInit(String.valueOf(id), appSecret);
            Log.d(TAG, message);
        } catch (Exception e) {
            message = "Baidu SDK没有集成, " + e.getMessage();
            action = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportThirdInit(String.valueOf(id), appSecret);
            Log.d(TAG, message);
        } catch (Error e) {
            message = "Baidu SDK没有集成, " + e.getMessage();
            action = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportThirdInit(String.valueOf(id), appSecret);
            Log.d(TAG, message);
        }
    }

    @Override
    public void onPurchase(AdParams params) {
        if (!initialized) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Baidu receives payNum times 100, so a payNum of 6 is logged as 600, while the
            // internal report below carries the unscaled payNum as text.
            jsonObject.put("purchase_money", params.payNum * 100); // 金额
            BaiduAction.logAction("PURCHASE", jsonObject);
            // 上报事件
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(sdkName)
                    .thirdAppPayNum(params.payNum + "")
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onLogin(AdParams params) {
        if (!initialized) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The login outcome goes to Baidu under isSuccess and to the internal report through
            // thirdAppLoginSuccess.
            jsonObject.put("isSuccess", params.loginResult);
            BaiduAction.logAction("LOGIN", jsonObject);
            // 上报事件
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LOGIN)
                    .thirdSdkName(sdkName)
                    .thirdAppLoginSuccess(params.loginResult)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRegister(AdParams params) {
        if (!initialized) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Same pattern as login: the register outcome goes to Baidu under isSuccess and to the
            // internal report as thirdAppRegisterSuccess.
            jsonObject.put("isSuccess", params.registerResult);
            BaiduAction.logAction("REGISTER", jsonObject);
            // 上报事件
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(sdkName)
                    .thirdAppRegisterSuccess(params.registerResult)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
