/*
 * Contract for reading device identifiers and the privacy-consent state.
 */
package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;

public interface DeviceService {

    String getImei();

    void getOaid(final InnerCallback<String> callback);

    String getAndroidId();

    boolean isPrivacyAgreed();

}
