/*
 * Wraps the MobPush SDK as the push service. init checks that the SDK classes exist, initializes
 * the SDK, sets the initialized flag and registers a receiver that reports push arrivals and
 * clicks. Every public method except init returns early while that flag is false. Push events and
 * the registration outcome are reported only after the registration id is fetched through a
 * callback, so each report is built inside that callback. The privacy grant result decides whether
 * registration is reported as success or failure.
 */
package com.q1.sdk.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.pushsdk_android.callback.NotificationReceiver;
import com.q1.pushsdk_android.callback.ResultCallback;
import com.q1.pushsdk_android.callback.RidCallback;
import com.q1.pushsdk_android.manager.MobPushSDKManagerImpl;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.PushService;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobPushManager implements PushService {
    public static final String TAG = "MobPushManagerImpl";

    /**
     * Set only by a successful init; guards every other public method.
     */
    private boolean initialized = false;


    @Override
    public void switchDomainAbroad(Context base) {
        if (!initialized) {
            return;
        }
        // initializeApp runs before the domain switch; any exception from either call is logged
        // and swallowed.
        try {
            //海外版
            MobPushSDKManagerImpl.getInstance().initializeApp(base);
            MobPushSDKManagerImpl.getInstance().setDomainAbroad(1);
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.d("FCM海外版初始化失败, " + e.getMessage());
        }
    }

    @Override
    public void init(Application application) {
        try {
            // Throws when the SDK classes are absent; the Exception branch treats that as not
            // integrated, the rest of init is skipped and the flag stays false.
            Class.forName("com.mob.pushsdk.MobPush");
            // application is used only for this null check; a null value leaves the service
            // uninitialized.
            if (application == null) {
                Q1LogUtils.d("[MobPush 集成失败, application == null]");
                initialized = false;
                return;
            }
            MobPushSDKManagerImpl.getInstance().init();
            initialized = true;
            Q1LogUtils.d("[MobPush SDK初始化成功]");
            // The receiver is added only after init succeeds, so no push events are reported
            // otherwise.
            registerReceiver();
        } catch (Exception e) {
            Q1LogUtils.d("MobPush SDK没有集成, " + e.getMessage());
        } catch (Error e) {
            Q1LogUtils.d("MobPush SDK集成错误, " + e.getMessage());
        }
    }

    @Override
    public void parsePushIntent(Intent data) {
        if (!initialized) {
            return;
        }
        try {
            JSONArray extraJsonArray =
                    MobPushSDKManagerImpl.getInstance().parseMainPluginPushIntent(data);
            // When the parsed array is null, nothing is reported.
            if (extraJsonArray != null) {
                //处理点击进来的推送的情况
                HashMap<String, String> extras = new HashMap<>();

                // Only entries carrying both REMARK and PUSH_ID are used, and each match
                // overwrites the previous one, so with several matches the last one's values are
                // reported. A malformed entry is skipped without stopping the loop.
                for (int index = 0; index < extraJsonArray.length(); index++) {
                    try {
                        JSONObject jsonObj = extraJsonArray.getJSONObject(index);
                        if (jsonObj.has(ReportConstants.REMARK) && jsonObj.has(ReportConstants.PUSH_ID)) {
                            extras.put(ReportConstants.REMARK, jsonObj.getString(ReportConstants.REMARK));
                            extras.put(ReportConstants.PUSH_ID, jsonObj.getString(ReportConstants.PUSH_ID));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A click is reported only when at least one entry matched.
                if (extras.size() > 0) {
                    reportPush(ReportConstants.PUSH_IS_CLICKED, extras);
                }
            }
        } catch (Exception e) {
            Q1LogUtils.e(e);
        } catch (Error e) {
            Q1LogUtils.e(e);
        }
    }

    @Override
    public void checkPushStatus() {
        if (!initialized) {
            return;
        }
        try {
            //重启推送服务
            if (MobPushSDKManagerImpl.getInstance().isPushStopped()) {
                MobPushSDKManagerImpl.getInstance().restartPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.d("MobPush重启推送服务失败, " + e.getMessage());
        }

    }

    /**
     * 注册推送回调，上报推送事件
     */
    private void registerReceiver() {
        // Pass-through and notification arrivals are both reported as will-show, and opening a
        // notification is reported as clicked. Tag and alias results are ignored.
        MobPushSDKManagerImpl.getInstance().addPushReceiver(new NotificationReceiver<String>() {
            @Override
            public void onTagsCallback(Context context, String[] strings, int errorCode, int operationId) {

            }

            @Override
            public void onAliasCallback(Context context, String s, int errorCode, int operationId) {

            }

            @Override
            public void onCustomMessageReceive(Context context, HashMap<String, String> message) {
                //处理自定义信息（即透传信息）
                reportPush(ReportConstants.PUSH_WILL_SHOW, message);
            }

            @Override
            public void onNotifyMessageReceive(Context context, HashMap<String, String> message) {
                //处理收到的推送通知
                reportPush(ReportConstants.PUSH_WILL_SHOW, message);
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, HashMap<String, String> message) {
                //处理点击通知栏推送
                reportPush(ReportConstants.PUSH_IS_CLICKED, message);
            }
        });
    }

    /**
     * Fetches the registration id and reports eventName only when that id is non-empty. The report
     * carries a fresh uuid, the id and, when present, REMARK and PUSH_ID from extras; all other
     * keys are dropped. Example: extras holding REMARK, PUSH_ID and a title key produce a report
     * with UUID, MOB_RID, REMARK and PUSH_ID but no title.
     */
    private void reportPush(String eventName, HashMap<String, String> extras) {
        try {
            MobPushSDKManagerImpl.getInstance().getRegistrationId(new RidCallback<String>() {
                @Override
                public void onCallback(String s) {

                    if (!TextUtils.isEmpty(s)) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(ReportConstants.UUID, Q1Utils.uuid());
                        map.put(ReportConstants.MOB_RID, s);
                        Q1LogUtils.d("MobPush Rid:" + s);
                        if (extras != null && extras.size() > 0) {
                            String remark = extras.get(ReportConstants.REMARK);
                            String pushId = extras.get(ReportConstants.PUSH_ID);
                            if (!TextUtils.isEmpty(remark))
                                map.put(ReportConstants.REMARK, remark);
                            if (!TextUtils.isEmpty(pushId))
                                map.put(ReportConstants.PUSH_ID, pushId);
                        }
                        // The map is serialized to JSON and sent without common properties.
                        ReportManager.getInstance().trackEventWithoutCommonProperties(eventName, GsonUtils.toJson(map));
                    }
                }
            });
        } catch (Exception e) {
            Q1LogUtils.d("reportPush exception:" + e.getMessage());
        }
    }


    @Override
    public void submitPrivacyGrantResult(boolean granted) {
        // Before init nothing is submitted, so no register event is reported either.
        if (!initialized) {
            return;
        }
        //提交隐私协议授权结果
        MobPushSDKManagerImpl.getInstance().submitPolicyGrantResult(granted, new ResultCallback() {
            @Override
            public void onComplete(Object o) {
                //提交隐私协议授权结果成功
                Q1LogUtils.d("隐私协议授权结果提交：成功");
                if (granted) {
                    reportRegisterSuccess();
                } else {
                    reportRegisterFail("用户拒绝MobPush用户隐私协议");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Q1LogUtils.d("隐私协议授权结果提交：失败");
                reportRegisterFail("MobPush隐私协议授权结果提交：失败");
            }
        });
    }

    /**
     * Reports a register failure with a fresh uuid and the given reason.
     */
    private void reportRegisterFail(String msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.UUID, Q1Utils.uuid());
        map.put(ReportConstants.MESSAGE, msg);
        ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_REGISTER_FAIL, GsonUtils.toJson(map));
    }

    /**
     * On a non-empty id, reports success and also stores the id through setPropertyValue under the
     * same key. On an empty id, it reports failure with a message instead.
     */
    private void reportRegisterSuccess() {

        try {
            MobPushSDKManagerImpl.getInstance().getRegistrationId(new RidCallback<String>() {
                @Override
                public void onCallback(String s) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(ReportConstants.UUID, Q1Utils.uuid());
                    if (!TextUtils.isEmpty(s)) {
                        map.put(ReportConstants.MOB_RID, s);
                        ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_REGISTER_SUC, GsonUtils.toJson(map));
                        ReportManager.getInstance().setPropertyValue(ReportConstants.MOB_RID, s);
                        Q1LogUtils.d("rid, " + s);
                    } else {
                        map.put(ReportConstants.MESSAGE, "MobPush rid is null!");
                        ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_REGISTER_FAIL, GsonUtils.toJson(map));
                    }
                }
            });
        } catch (Exception e) {
            // If requesting the id throws, the error is logged and no register event is sent.
            Q1LogUtils.d("reportPushRegister error:" + e.getMessage());
        }

    }
}
