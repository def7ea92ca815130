package com.q1.sdk.callback;

/**
 * 单项权限申请结果（参数为权限名称）
 */
public interface PermissionCallback {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onPermissionDeniedPermanently(String permission);
}
