package com.q1.sdk.callback;

import java.util.List;

/**
 * 系统权限申请结果（已允许时可能传 null）
 */
public interface InnerPermissionCallback {
    void onPermissionGranted(List<String> permissions);

    void onPermissionDenied(List<String> permissions);

    void onPermissionDeniedPermanently(List<String> permissions);
}
