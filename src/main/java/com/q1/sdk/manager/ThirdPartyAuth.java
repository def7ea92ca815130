/*
 * Contract for a third-party authorization that returns a string result through InnerCallback, as
 * AlipayAuthImpl does with an auth code.
 */
package com.q1.sdk.manager;

import com.q1.sdk.callback.InnerCallback;

public interface ThirdPartyAuth {
    void authorize(InnerCallback<String> callback);
    void handleResult(Object response);
}
