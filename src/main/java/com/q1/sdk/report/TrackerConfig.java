/*
 * Plain holder of an app id and a server URL for one tracker.
 */
package com.q1.sdk.report;

public class TrackerConfig {
    public String appId;
    public String serverUrl;
}
