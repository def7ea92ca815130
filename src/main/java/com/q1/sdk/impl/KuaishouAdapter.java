/*
 * Bridges the SDK's ad-event hooks to the TurboAgent library and mirrors each forwarded event to
 * ReportManager. init must run first. It checks that the library's classes are present and that an
 * app id and app name are configured. Only when all of that succeeds does it set the initialized
 * flag, which every forwarding method checks before doing anything. Each init outcome, success or
 * failure, is reported through reportThirdEvent, which reads the message and action fields the
 * caller assigns just before. Login and the restart, stop, destroy and exit hooks do nothing.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1MetaUtils;

public class KuaishouAdapter extends ThirdPartySdkAdapter {

    public static final String TAG = "Q1SDK";

    /**
     * 快手SDK是否初始化完成 : sdk 是否集成, 必须配置相关参数
     */
    private boolean initialized = false;

    /**
     * Name attached to every event this adapter reports.
     */
    private String thirdSdkName = ActionConstants.Q1_NAME_KUAISHOU;
    /**
     * message and action hold the outcome of the last init attempt. Each init branch sets them and
     * reportThirdEvent reads them, so they must be assigned before that call.
     */
    private String message = "";
    private String action = "";

    /**
     * Builds a third-party init event from the current action and message fields plus the given id
     * and name. A null appid becomes the text "null" through String.valueOf, which is what happens
     * when the id is missing from the manifest.
     */
    private void reportThirdEvent(String appid, String appName) {
        EventParams params = new EventParams.Builder()
                .action(action)
                .thirdAppName(appName)
                .thirdAppId(String.valueOf(appid))
                .thirdSdkName(thirdSdkName)
                .msg(message)
                .thirdBuild();
        ReportManager.getInstance().reportEventWhenInitialized(params);
    }

    @Override
    public void init(Application application) {
        // Both values are read before the try so every catch branch can still include them in its
        // report.
        String appid = Q1MetaUtils.getKuaishouAppId();
        String appName = Q1MetaUtils.getKuaishouAppName();
        try {
            // Throws ClassNotFoundException when the library is not on the classpath. That lands
            // in the Exception branch below and is reported as not integrated.
            Class.forName("com.kwai.monitor.log.TurboAgent");

            // A missing id or name stops init with the flag still false, so every later forwarding
            // method returns early.
            if (TextUtils.isEmpty(appid)) {
                message = "未在AndroidManifest配置 Q1_KUAISHOU_APPID";
                action = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportThirdEvent(appid, appName);
                Log.d(TAG, message);
                return;
            }

            if (TextUtils.isEmpty(appName)) {
                message = "未在AndroidManifest配置 Q1_KUAISHOU_APPNAME";
                action = ActionConstants.Q1_THIRD_INIT_FAILED;
                Log.d(TAG, message);
                reportThirdEvent(appid, appName);
                return;
            }
            // Only reached with both values non-empty; if this call throws, initialized stays
            // false and the failure is reported by a catch branch.
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(application)
                    .setAppId(appid)
                    .setAppName(appName)
                    .setAppChannel("kuaishou")
                    .setEnableDebug(true)
                    .build());
            // Set only after TurboAgent.init has returned without throwing.
            initialized = true;
            message = "快手SDK初始化成功";
            action = ActionConstants.Q1_THIRD_INIT_SUC;
            reportThirdEvent(appid, appName);
            Log.d(TAG, message);

        } catch (Exception e) {
            message = "快手SDK没有集成, " + e.getMessage();
            action = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportThirdEvent(appid, appName);
            Log.d(TAG, message);
        } catch (Error e) {
            message = "快手SDK集成错误, " + e.getMessage();
            action = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportThirdEvent(appid, appName);
            Log.d(TAG, message);
        }
    }


    /**
     * Login is not forwarded to the library and no event is reported.
     */
    @Override
    public void onLogin(AdParams params) {

    }


    @Override
    public void onPurchase(AdParams params) {
        // Each forwarding method returns quietly until init has succeeded.
        if (!initialized) {
            return;
        }
        Log.d(TAG, "kuaishou ad purchase");
        try {
            // The library is called first; if it throws, the report below is skipped and the
            // exception is only printed.
            TurboAgent.onPay(params.payNum);
            EventParams eventParams =
                    new EventParams.Builder()
                            .action(ActionConstants.Q1_THIRD_PURCHASE)
                            .thirdSdkName(thirdSdkName)
                            .thirdAppPayNum("" + params.payNum)
                            .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRegister(AdParams params) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "kuaishou ad register");
        try {
            TurboAgent.onRegister();

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppRegisterSuccess(params.registerResult)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRoleUpdate(AdParams params) {
        if (!initialized) {
            // Unlike the other hooks, this one logs the flag when it skips.
            Log.d(TAG, "快手 初始化 " + initialized);
            return;
        }
        Log.d(TAG, "kuaishou ad create role");
        try {
            TurboAgent.onGameCreateRole(params.roleName);
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_CREATE_ROLE)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppRoleName(params.roleName)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLevelUp(AdParams params) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "kuaishou ad level up");
        try {
            TurboAgent.onGameUpgradeRole(params.level);
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LEVEL_UP)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppLevel(params.level)
                    .thirdBuild();
            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        if (!initialized) {
            return;
        }
        try {
            // Page resume and pause are passed to the library without any report.
            TurboAgent.onPageResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        if (!initialized) {
            return;
        }
        try {
            TurboAgent.onPagePause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restart, stop, destroy and exit are no-ops for this adapter.
     */
    @Override
    public void onRestart() {

    }


    @Override
    public void onStop() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onExit() {

    }

}
