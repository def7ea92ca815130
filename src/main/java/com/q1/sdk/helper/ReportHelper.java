/*
 * Static shortcuts that forward login, user-property and event reports to the reporter returned by
 * SdkManager.getReporter, set it up with an app id and server URL, and pack a message and result
 * code into a map.
 */
package com.q1.sdk.helper;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.report.TrackerConfig;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.Map;

public class ReportHelper {
    public static Map<String, Object> buildResult(String msg, int code) {
        return MapBuilder.builder().put(ReportConstants.MSG, msg)
                .put(ReportConstants.RESULT_CODE, code)
                .build();
    }

    public static void reportLogin(String userId) {
        SdkManager.getReporter().login(userId);
    }

    public static void reportEventWithValue(String name, Object value) {
        SdkManager.getReporter().setUserProperty(name, value);
    }

    /**
     * Each call builds a new TrackerConfig holding only appId and serverUrl.
     */
    public static void initReporter(String appId, String serverUrl) {
        TrackerConfig trackerConfig = new TrackerConfig();
        trackerConfig.appId = appId;
        trackerConfig.serverUrl = serverUrl;
        SdkManager.getReporter().init(trackerConfig);
    }

    public static void reportEventMap(String name, Map<String, Object> params) {
        SdkManager.getReporter().reportEvents(name, params);
    }

    public static void reportAutoLoginSuccess(String mobileOrAccount) {
        // When isNumber11 accepts the value, getStarMobile's form of it is reported instead of the
        // raw value.
        if (MatcherUtils.isNumber11(mobileOrAccount)) {
            mobileOrAccount = StringUtil.getStarMobile(mobileOrAccount);
        }
        reportEventMap(ReportConstants.Q1_USER_AUTO_SUC,
                MapBuilder.of(ReportConstants.ACCOUNT, mobileOrAccount));
    }

    public static void reportEventNoParams(String name) {
        // Sends null instead of an empty map.
        SdkManager.getReporter().reportEvents(name, null);
    }

}
