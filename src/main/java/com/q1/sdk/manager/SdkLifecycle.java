/*
 * Contract for the SDK start and shutdown hooks and for reporting online time.
 */
package com.q1.sdk.manager;

public interface SdkLifecycle {
    void onInit();
    void onDestroy();
    void reportOnlineTime();
}
