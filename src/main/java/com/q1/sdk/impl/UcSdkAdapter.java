/*
 * Connects the host SDK's third-party lifecycle and ad-event callbacks to the GismSDK library.
 * init reads the app id, app name and channel id from manifest metadata, confirms the Gism class
 * can be loaded, and then initializes GismSDK. Every outcome of init sets message and initStatus
 * and reports them through reportThirdEvent. The sdkInited flag, set only after GismSDK.init
 * returns, gates the event callbacks, so init must run first or they return without doing
 * anything. Each forwarding method sends its event to GismSDK, then reports a matching EventParams
 * through ReportManager, and catches any exception.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1MetaUtils;

public class UcSdkAdapter extends ThirdPartySdkAdapter {

    public static final String TAG = "Q1SDK";
    /**
     * Becomes true only after GismSDK.init returns normally; any earlier return or throw in init
     * leaves it false.
     */
    private boolean sdkInited = false;
    /**
     * initStatus and message are shared state that init writes before each reportThirdEvent call;
     * reportThirdEvent reads these fields instead of taking parameters, so they must be assigned
     * first.
     */
    private String initStatus = "";
    private String message = "";

    private String thirdSdkName = ActionConstants.Q1_NAME_UC;

    private void reportThirdEvent(String appId, String appName) {
        EventParams eventParams = new EventParams.Builder()
                .action(initStatus)
                .thirdAppName(appName)
                .thirdAppId(String.valueOf(appId))
                .thirdSdkName(thirdSdkName)
                .msg(message)
                .thirdBuild();

        ReportManager.getInstance().reportEventWhenInitialized(eventParams);
    }

    @Override
    public void setPrivacyStatus(int status) {
    }

    @Override
    public void init(Application application) {
        // The metadata is read before the try block so that both catch branches can still include
        // the id and name in their failure report.
        String ucAppId = Q1MetaUtils.getUcAppId();
        String ucAppName = Q1MetaUtils.getUcAppName();
        String channelId = Q1MetaUtils.pid();
        try {
            // Fails when the UC SDK is not bundled
            Class.forName("com.gism.sdk.GismSDK");

            // The required settings are checked in order (id, name, channel); the first missing
            // one is reported as an init failure and init stops there.
            if (TextUtils.isEmpty(ucAppId)) {
                message = "未在AndroidManifest配置 Q1_UC_APPID";
                initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportThirdEvent(ucAppId, ucAppName);
                Log.d(TAG, message);
                return;
            }

            if (TextUtils.isEmpty(ucAppName)) {
                message = "未在AndroidManifest配置 Q1_UC_APPNAME";
                initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportThirdEvent(ucAppId, ucAppName);
                Log.d(TAG, message);
                return;
            }

            if (TextUtils.isEmpty(channelId)) {
                // A missing channel is still reported with the id and name that were found.
                message = "未在AndroidManifest配置 Q1_Pid";
                initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportThirdEvent(ucAppId, ucAppName);
                Log.d(TAG, message);
                return;
            }

            GismSDK.init(GismConfig.newBuilder(application)
                    .appID(ucAppId)
                    .appName(ucAppName)
                    .appChannel(channelId)
                    .build());

            // The flag is set after GismSDK.init, so an exception thrown inside init is caught
            // below with the flag still false.
            sdkInited = true;
            message = "UC SDK初始化成功";
            initStatus = ActionConstants.Q1_THIRD_INIT_SUC;
            reportThirdEvent(ucAppId, ucAppName);
            Log.d(TAG, message);

        } catch (Exception e) {
            // A ClassNotFoundException from the forName check lands here, along with any other
            // Exception from the init steps.
            message = "UC SDK没有集成, " + e.getMessage();
            initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportThirdEvent(ucAppId, ucAppName);
            Log.d(TAG, message);
        } catch (Error e) {
            // Errors such as linkage failures from a partially bundled library are caught
            // separately, so init reports them instead of letting them propagate.
            message = "UC SDK集成错误, " + e.getMessage();
            initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportThirdEvent(ucAppId, ucAppName);
            Log.d(TAG, message);
        }
    }

    @Override
    public void onCreate() {
        if (!sdkInited) {
            return;
        }
        Log.d(TAG, "uc ad onCreate");
        try {
            GismSDK.onLaunchApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLevelUp(AdParams adParams) {
        if (!sdkInited) {
            return;
        }
        Log.d(TAG, "uc ad level up");

        try {
            // Forwards the level from AdParams to Gism as an upgrade event, then reports the same
            // level under the level-up action.
            GismSDK.onEvent(GismEventBuilder
                    .onUpgradeEvent()
                    .level(adParams.level)
                    .build()
            );

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LEVEL_UP)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppLevel(adParams.level)
                    .thirdBuild();

            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogin(AdParams adParams) {
        if (!sdkInited) {
            return;
        }
    }

    @Override
    public void onRegister(AdParams adParams) {
        if (!sdkInited) {
            return;
        }
        Log.d(TAG, "uc ad register");
        try {
            // The register result from AdParams is passed to Gism unchanged, with a fixed register
            // type.
            GismSDK.onEvent(GismEventBuilder
                    .onRegisterEvent()
                    .isRegisterSuccess(adParams.registerResult)
                    .registerType("q1sdk")
                    .build()
            );
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppRegisterSuccess(adParams.registerResult)
                    .thirdBuild();

            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchase(AdParams adParams) {
        if (!sdkInited) {
            return;
        }
        Log.d(TAG, "uc ad purchase");

        try {
            GismSDK.onEvent(GismEventBuilder
                    .onPayEvent()
                    .payAmount(Float.valueOf(adParams.payNum + ""))
                    .isPaySuccess(true)
                    .build()
            );
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppPayNum(adParams.payNum + "")
                    .thirdBuild();

            ReportManager.getInstance().reportWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExit() {
        if (!sdkInited) {
            return;
        }
        Log.d(TAG, "uc ad onDestroy");
        try {
            GismSDK.onExitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
