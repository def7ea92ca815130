package com.q1.sdk.callback;

/**
 * 登录状态变化（state 为登录结果码，0 为成功）
 */
public interface LoginStateCallback {
    void loginStateChanged(int state);
}
