package com.q1.sdk.callback;

/**
 * 隐私政策弹框结果
 */
public interface PrivacyPolicyCallback {
    void onAgreed();

    void onRefused();
}
