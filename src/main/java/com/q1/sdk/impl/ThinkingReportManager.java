/*
 * Sends tracked events to a ThinkingReporter-backed Tracker, merging each event's parameters over
 * a freshly built map of app, device and role fields. init must hand the tracker its config and
 * the SDK context before events are tracked. login and setUserProperty delegate straight through.
 * reportEvents sends nothing while logging is disabled in the config provider.
 */
package com.q1.sdk.impl;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.EventReporter;
import com.q1.sdk.report.Tracker;
import com.q1.sdk.report.TrackerConfig;
import com.q1.sdk.report.impl.ThinkingReporter;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class ThinkingReportManager implements EventReporter {
    public static final String TAG = "ThinkingReportManager";

    private final Tracker reportClient = new ThinkingReporter();


    /**
     * Rebuilt for every event so local time, role, server and user values are read at report time
     * rather than cached.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> map = new HashMap<>();

        map.put("appId", Q1Utils.getAppId());
        map.put("pid", Q1Utils.getPid());
        map.put("packageName", Q1SdkManager.getInstance().getContext().getPackageName());
        map.put("sdkVer", Q1Utils.getVersion());
        map.put("uuid", Q1Utils.uuid());
        map.put("IPAddress", Q1Utils.getIpAddress(true));

        map.put("localTime", TimeUtils.currentTime());
        map.put("roleId", ReportSpUtils.id());
        map.put("roleName", ReportSpUtils.name());
        map.put("roleLevel", ReportSpUtils.level());
        map.put("serverid", ReportSpUtils.serverId());
        map.put("userid", Q1Utils.getUserId());
        map.put("radid", Q1Utils.radid());

        return map;
    }


    @Override
    public void init(TrackerConfig config) {
        reportClient.init(Q1SdkManager.getInstance().getContext(), config);

    }

    @Override
    public void login(String userId) {
        reportClient.login(userId);
    }

    @Override
    public void setUserProperty(String key, Object value) {
        reportClient.setUserProperty(key, value);
    }

    @Override
    public void reportEvents(String eventName, Map<String, Object> params) {

        if (!SdkManager.getConfigProvider().isLogEnabled()) {
            return;
        }
        Map<String, Object> map = buildCommonParams();

        // Caller params overwrite common keys of the same name. For example, a params entry
        // "roleLevel" replaces the stored level; null or empty params leave the common map as is.
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }

        // The merged map is serialised to JSON with Gson before being handed to the tracker.
        reportClient.trackEvent(eventName, GsonUtils.toJson(map), false);
    }
}
