package com.q1.sdk.manager;

import com.q1.sdk.report.TrackerConfig;

import java.util.Map;

public interface EventReporter {
    void reportEvent(TrackerConfig config);
    void reportLog(String logContent);
    void reportValue(String key, Object value);
    void reportEvents(String eventType, Map<String, Object> parameters);
}
