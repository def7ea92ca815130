/*
 * Implements each Q1Callback method shown here with an empty body, so any result passed to an
 * instance is discarded without error.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

public class DefaultCallback implements Q1Callback {

    @Override
    public void onBindingCallback(BindingResult result) {

    }

    @Override
    public void onPaymentCallback(PaymentResult result) {

    }

    @Override
    public void onLoginCallback(LoginResult result) {

    }

    @Override
    public void onAuthCallback(AuthResult result) {
    }

    @Override
    public void onAgreePriCallback(boolean agree) {

    }
}
