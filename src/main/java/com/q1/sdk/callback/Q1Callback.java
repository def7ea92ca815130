package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;

/**
 * 接入方（游戏）的回调，通过 SdkConfig 传入
 */
public interface Q1Callback {
    /**
     * 登录结果
     */
    void onLoginCallback(LoginResult result);

    /**
     * 支付结果
     */
    void onPaymentCallback(PaymentResult result);

    /**
     * 实名认证结果
     */
    void onAuthCallback(AuthResult result);

    /**
     * 游客绑定账号结果
     */
    void onBindingCallback(BindingResult result);

    /**
     * 是否同意个人信息和隐私政策
     */
    void onAgreePriCallback(boolean agree);
}
