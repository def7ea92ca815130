/*
 * Fetches the app settings through SdkApi and keeps the result in the static config field. On
 * success, it reports the event, stores the check-update flag in preferences, hands the entity to
 * the config provider, caches it, and then calls the caller's callback. On failure, it reports the
 * error code and passes the failure on.
 */
package com.q1.sdk.helper;

import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

public class ConfigHelper {

    public static ConfigEntity config;

    public static ConfigEntity getConfig() {
        return config;
    }

    public static void fetchConfig(final InnerCallback<ConfigEntity> callback) {

        SdkApi.getAppSetting(new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity data, String message) {
                handleConfig(data, message, callback);
            }

            @Override
            public void onFailure(int code, String message) {
                report(ReportConstants.REQUEST_GET_CONFIG_FAILED, message, code);
                callback.onFailure(code, message);
            }
        });

    }

    private static void handleConfig(ConfigEntity data, String message, InnerCallback<ConfigEntity> callback) {
        // A successful response with null data returns early, so the caller's callback gets
        // neither onSuccess nor onFailure and config stays unchanged.
        if (data == null) {
            return;
        }
        report(ReportConstants.REQUEST_GET_CONFIG_SUC, message, 0);

        // Only the value 1 turns the flag on; any other value stores false.
        boolean needMender = data.getIsCheckUpdate() == 1;
        Q1SpUtils.saveNeedMender(needMender);

        SdkManager.getConfigProvider().setConfig(data);

        Q1LogUtils.d("getConfig：" + data.toString());
        config = data;
        callback.onSuccess(data, "获取配置成功");
    }

    private static void report(String event, String message, int code) {
        ReportHelper.reportEventMap(event, ReportHelper.buildResult(message, code));
    }

}
