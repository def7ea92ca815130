/*
 * Contract for runtime permissions: checking and requesting a set of permissions with an
 * InnerPermissionCallback, plus the activity-result and permission-result hooks it receives.
 */
package com.q1.sdk.manager;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.q1.sdk.callback.InnerPermissionCallback;

public interface PermissionService {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    void requestPermissions(String[] permissions, InnerPermissionCallback callback);
    boolean hasPermissions(String[] permissions);
}
