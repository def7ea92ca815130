/*
 * Contract for device and process state: privacy consent, device identifiers, screen traits,
 * device-info collection and exiting the app.
 */
package com.q1.sdk.manager;

public interface RuntimeState {
    boolean isPrivacyAgreed();
    String getOaid();
    String getUuid();
    String getImei();
    void exitApp();
    boolean isNotchScreen();
    int getScreenWidth();
    String getAndroidId();
    void collectDeviceInfo();
}
