/*
 * Contract for an event tracker that is configured from a TrackerConfig, bound to a user id, given
 * user properties and sent named events with parameter maps.
 */
package com.q1.sdk.manager;

import com.q1.sdk.report.TrackerConfig;

import java.util.Map;

public interface EventReporter {
    void init(TrackerConfig config);
    void login(String userId);
    void setUserProperty(String key, Object value);
    void reportEvents(String eventType, Map<String, Object> parameters);
}
