/*
 * Bridges this SDK's lifecycle and account events to the GDTAction user-action SDK and records
 * each outcome as an event through ReportManager. init must run first. It checks by reflection
 * that GDTAction is packaged and reads the action-set id and secret from manifest metadata. Only
 * when GDTAction.init returns does it set enabled. onResume, onPurchase, setUserId, onLogin and
 * onRegister return at once while enabled is false, so nothing reaches GDTAction after a failed or
 * skipped init. statusMessage and actionType are written by init just before reportInitResult
 * reads them.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtAdapter extends ThirdPartySdkAdapter {
    public static final String TAG = "Q1SDK";
    /**
     * Set to true only after GDTAction.init returns without throwing. No branch here sets it back
     * to false, so a later init that fails leaves an earlier success in force.
     */
    private boolean enabled = false;
    private String channelName = ActionConstants.Q1_NAME_GDT;


    /**
     * statusMessage and actionType are scratch state shared by init and reportInitResult; each
     * init branch assigns both before the report call.
     */
    private String statusMessage = "";
    private String actionType = "";

    /**
     * Builds one init-outcome event from the current statusMessage and actionType plus the
     * credentials. String.valueOf turns a null appId into the text "null" rather than throwing.
     */
    private void reportInitResult(String appId, String secret) {
        EventParams params = new EventParams.Builder()
                .action(actionType)
                .thirdAppId(String.valueOf(appId))
                .thirdAppSecret(secret)
                .thirdSdkName(channelName)
                .msg(statusMessage)
                .thirdBuild();
        ReportManager.getInstance().reportEventWhenInitialized(params);
    }

    @Override
    public void onResume() {
        if (!enabled) {
            return;
        }

        try {
            // Each resume is logged as a START_APP action. Exceptions are caught so a tracking
            // failure does not propagate into the host's resume.
            GDTAction.logAction("START_APP");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrivacyStatus(int status) {
    }

    @Override
    public void init(Application application) {
        String appId = Q1MetaUtils.getTencentUserActionSetId();
        String secret = Q1MetaUtils.getTencentAppSecret();
        try {
            // Throws ClassNotFoundException when the GDT library is not on the classpath; the
            // catch below reports that as a failed init.
            Class.forName("com.qq.gdt.action.GDTAction");

            // The id is checked before the secret, so when both are missing only the id message is
            // reported.
            if (TextUtils.isEmpty(appId)) {

                statusMessage = "未在AndroidManifest配置 Q1_TENCENT_SET_ID";
                actionType = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitResult(appId, secret);
                Log.d(TAG, statusMessage);
                return;
            }

            if (TextUtils.isEmpty(secret)) {
                statusMessage = "未在AndroidManifest配置 Q1_TENCENT_APP_SECRET";

                actionType = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitResult(appId, secret);
                Log.d(TAG, statusMessage);
                return;
            }
            // init can throw; enabled stays false in that case because the assignment below is
            // skipped.
            GDTAction.init(application, appId, secret);
            enabled = true;

            statusMessage = "广点通SDK初始化成功";
            actionType = ActionConstants.Q1_THIRD_INIT_SUC;
            reportInitResult(appId, secret);
            Log.d(TAG, statusMessage);
        } catch (Exception e) {
            statusMessage = "广点通SDK没有集成, " + e.getMessage();
            actionType = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitResult(appId, secret);
            Log.d(TAG, statusMessage);

        } catch (Error error) {
            statusMessage = "广点通SDK没有集成, " + error.getMessage();
            actionType = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitResult(appId, secret);
            Log.d(TAG, statusMessage);
        }
    }

    @Override
    public void onPurchase(AdParams params) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, "tencent ad purchase");
        try {
            JSONObject json = new JSONObject();
            // The amount is scaled by 100 before sending. For example payNum 6 becomes 600.0 both
            // in the PURCHASE value and in the reported pay number.
            json.put("value", params.payNum * 100.0);
            GDTAction.logAction("PURCHASE", json);

            EventParams event = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(channelName)
                    .thirdAppPayNum("" + params.payNum * 100.0)
                    .thirdBuild();

            ReportManager.getInstance().reportWhenInitialized(event);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserId(String userId) {
        if (!enabled) {
            return;
        }
        try {
            GDTAction.setUserUniqueId(userId);
            EventParams event = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_USER_UNIQUE_ID)
                    .thirdSdkName(channelName)
                    .userUniqueId(userId)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogin(AdParams params) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, "tencent ad login");
        try {

            // Login goes through ActionUtils.onLogin with the method label "sdkLogin" and the
            // login result flag, not through logAction.
            ActionUtils.onLogin("sdkLogin", params.loginResult);


            EventParams event = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LOGIN)
                    .thirdSdkName(channelName)
                    .thirdAppLoginSuccess(params.loginResult)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(event);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRegister(AdParams params) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, "tencent ad register");
        try {
            JSONObject json = new JSONObject();
            // The register outcome is sent under the key isSuccess and mirrored into the reported
            // event.
            json.put("isSuccess", params.registerResult);
            GDTAction.logAction("REGISTER", json);

            EventParams event = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(channelName)
                    .thirdAppRegisterSuccess(params.registerResult)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
