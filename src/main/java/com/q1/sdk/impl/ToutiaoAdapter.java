/*
 * Connects this SDK's lifecycle and account events to ByteDance AppLog and GameReportHelper,
 * reporting each outcome through ReportManager. init checks by reflection that AppLog's InitConfig
 * class is present and reads the app id from manifest metadata. It then configures and starts
 * AppLog, and only after that sets enabled; its failure branches clear enabled. Resume, pause,
 * purchase, user-id, login and register calls return at once while enabled is false. The
 * application saved by init is reused by onResume and onPause.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1MetaUtils;

public class ToutiaoAdapter extends ThirdPartySdkAdapter {

    public static final String TAG = "Q1SDK-Toutiao";
    private boolean enabled = false;
    /**
     * Saved at the top of init before any check, so it is set after init even when AppLog was not
     * started.
     */
    private Application application;

    private String channelName = ActionConstants.Q1_NAME_TOUTIAO;


    private String statusMessage = "";
    private String actionType = "";

    /**
     * Builds one init-outcome event from the current statusMessage and actionType; a null appId
     * becomes the text "null" via String.valueOf.
     */
    private void reportInitResult(String appId) {
        EventParams params = new EventParams.Builder()
                .action(actionType)
                .thirdAppId(String.valueOf(appId))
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
        AppLog.onResume(application);
    }

    @Override
    public void onPause() {
        if (!enabled) {
            return;
        }
        AppLog.onPause(application);
    }

    @Override
    public void onExit() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void setPrivacyStatus(int status) {

    }

    @Override
    public void init(Application application) {
        this.application = application;
        String appId = Q1MetaUtils.toutiaoAppId();

        try {
            // Throws ClassNotFoundException when AppLog is not packaged; the catch below reports a
            // failed init and leaves enabled false.
            Class.forName("com.bytedance.applog.InitConfig");
            // With no app id configured, AppLog is never started and enabled stays false.
            if (TextUtils.isEmpty(appId)) {

                statusMessage = "未在AndroidManifest配置 Q1_TOUTIAO_APPID";


                actionType = ActionConstants.Q1_THIRD_INIT_FAILED;


                reportInitResult(appId);

                Log.d(TAG, statusMessage);
                return;
            }


            Log.d(TAG, "initTouTiao aid:" + appId);
            String channel = "toutiao";

            final InitConfig config = new InitConfig(appId, channel);
            config.setUriConfig(0);
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    // Forwards AppLog's log lines to Logcat, appending the throwable, which prints
                    // as "null" when absent.
                    Log.d(TAG, s + ", " + throwable);
                }
            });
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);

            // If init throws, the catch branches run and enabled is not set.
            AppLog.init(application, config);
            enabled = true;

            statusMessage = "头条初始化成功, 5.3.0 ";
            actionType = ActionConstants.Q1_THIRD_INIT_SUC;
            reportInitResult(appId);
            Log.d(TAG, statusMessage);
        } catch (Exception e) {
            enabled = false;
            statusMessage = "头条SDK没有集成, " + e.getMessage();
            actionType = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitResult(appId);
            Log.d(TAG, statusMessage);

        } catch (Error error) {
            enabled = false;
            statusMessage = "头条SDK集成出错, " + error.getMessage();
            actionType = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitResult(appId);
            Log.d(TAG, statusMessage);
        }
    }

    @Override
    public void onPurchase(AdParams params) {

        if (!enabled) {
            return;
        }
        try {
            double payNum = params.payNum;
            Log.d(TAG, "toutiao setPurchase： " + payNum);

            // payNum is cast to int, which truncates: 6.99 reaches AppLog as 6, while the reported
            // event below keeps "6.99". Unlike the GDT adapter, no scaling by 100 is applied.
            GameReportHelper.onEventPurchase("", "", "", 1,
                    "", "¥", true, (int) payNum);


            EventParams event = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(channelName)
                    .thirdAppPayNum("" + params.payNum)
                    .thirdBuild();

            ReportManager.getInstance().reportWhenInitialized(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserId(String userId) {
        if (!enabled) {
            return;
        }
        try {

            // The id goes to AppLog before the report, so an AppLog exception skips the report.
            AppLog.setUserUniqueID(userId);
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
        Log.d(TAG, "toutiao login");
        try {


            // Login is recorded through onEventRegister with the label sdkLogin, which keeps it
            // apart from onRegister's sdkRegister label.
            GameReportHelper.onEventRegister("sdkLogin", params.loginResult);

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
        Log.d(TAG, "toutiao register");
        try {
            // Sends the register outcome flag with the label sdkRegister and mirrors it into the
            // reported event.
            GameReportHelper.onEventRegister("sdkRegister", params.registerResult);

            EventParams event = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(channelName)
                    .thirdAppRegisterSuccess(params.registerResult)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
