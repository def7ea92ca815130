/*
 * Checks and requests runtime permissions through the current SDK activity and reports the outcome
 * to a single stored callback. requestPermissions saves the callback and filters out permissions
 * already granted, then either answers at once or starts a request. The system dialog's result
 * returns through onRequestPermissionsResult; request code 1025 is handled in onActivityResult.
 * The notification policy permission is handled separately: its state comes from whether
 * notifications are enabled, and asking for it opens settings instead of a system dialog. Denials
 * show at most one tip and write a marker to shared preferences.
 */
package com.q1.sdk.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.manager.PermissionService;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.NotificationUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager implements PermissionService {
    public static final String TAG = "PermissionManager";

    /**
     * Set by each requestPermissions call and read by all result handlers. A newer request
     * replaces it, and while it is null the handlers return without notifying anyone.
     */
    private InnerPermissionCallback callback;

    @Override
    public boolean hasPermissions(String[] permissions) {
        Context context = Q1SdkManager.getInstance().getContext();
        // An empty array yields true; the loop stops at the first permission not granted.
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断某项权限是否启用
     */
    private boolean isPermissionGranted(Context context, String permission) {
        try {
            //通知权限单独判断系统是否允许通知
            if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                if (NotificationUtils.isNotifyEnabled(context)) {
                    ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_USER_ALLOW, GsonUtils.toJson(MapBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Q1LogUtils.d(e.getMessage());
        }
        // Below API 23 every other permission counts as granted.
        if (Build.VERSION.SDK_INT < 23) {
            Q1LogUtils.w("hasPermissions: API version < M, returning true by default");
            return true;
        } else {
            int state = ContextCompat.checkSelfPermission(context, permission);
            return PackageManager.PERMISSION_GRANTED == state;
        }
    }

    /**
     * 处理权限请求的结果
     */
    private void handleResults(String[] permissions, int[] grantResults) {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        List<String> deniedPermanentlyPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        List<String> results = new ArrayList<>();
        int count = permissions.length;
        // Expects grantResults to line up with permissions index by index. A denial that still has
        // a rationale to show goes to the denied list; a denial with none goes to the permanently
        // denied list.
        for (int i = 0; i < count; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                results.add(permission);
            } else {
                if (shouldShowRationale(activity, permission)) {
                    deniedPermissions.add(permission);
                } else {
                    deniedPermanentlyPermissions.add(permission);
                }
            }
        }

        // Example: CAMERA granted and RECORD_AUDIO denied with no rationale calls only
        // handleDeniedPermanently, since the denied list is empty and count is 2. Both handlers
        // run when both lists are non-empty, and an empty result (count 0) calls handleDenied with
        // an empty list.
        if (count > 0 && count == results.size()) {
            //当所有权限都允许之后，返回true
            handleGranted(permissions);
        } else {
            if (deniedPermanentlyPermissions.size() > 0) {
                handleDeniedPermanently(deniedPermanentlyPermissions);
            }
            if (deniedPermissions.size() > 0 || count == 0) {
                handleDenied(deniedPermissions);
            }
        }
    }

    /**
     * 显示提示的原因
     */
    private boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 请求权限遭拒绝
     */
    private void handleDenied(List<String> permissions) {
        if (callback == null) {
            return;
        }
        // The tip is shown before the callback runs.
        showDeniedTips(permissions);
        callback.onPermissionDenied(permissions);
    }

    /**
     * 请求权限遭遇永久拒绝
     */
    private void handleDeniedPermanently(List<String> permissions) {
        if (callback == null) {
            return;
        }
        showDeniedTips(permissions);
        callback.onPermissionDeniedPermanently(permissions);
    }

    /**
     * 已经允许的权限
     */
    private void handleGranted(String[] permissions) {
        if (callback == null) {
            return;
        }
        // Receives the requested array as a list; requestPermissions instead passes null directly
        // when nothing needed asking.
        callback.onPermissionGranted(Arrays.asList(permissions));
    }

    /**
     * Checks the permissions in list order against five known ones and stops at the first match.
     * At most one tip is shown and one preference key set to -1 per call; unknown permissions are
     * ignored.
     */
    private void showDeniedTips(List<String> permissions) {
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_phone_state)));
                SpUtils.putInt("q1_phone_state_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                SpUtils.putInt("q1_read_storage_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.CAMERA)) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                SpUtils.putInt("q1_camera_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_record)));
                SpUtils.putInt("q1_record_audio_per", -1);
                break;
            }

            if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                SpUtils.putInt("q1_notification_policy_per", -1);
                break;
            }
        }

    }

    /**
     * 应用通知权限处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1025 is handled, and notification state is re-read on return. If
        // enabled, the notification permission array is granted and user-allow is reported; if
        // not, the notification permission is denied and user-deny is reported. The events are
        // sent even when no callback is set.
        if (requestCode == 1025) {
            if (NotificationUtils.isNotifyEnabled(Q1SdkManager.getInstance().getApplication())) {
                //如果用户设置开启了，则触发已允许的回调
                handleGranted(CommConstants.PERMISSIONS_ARR_NOTIFICATION);
                ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_USER_ALLOW, GsonUtils.toJson(MapBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
            } else {
                List<String> list = new ArrayList<>();
                list.add("android.permission.ACCESS_NOTIFICATION_POLICY");
                handleDenied(list);
                ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(MapBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for 1024, the code used in requestPermissionsOrSettings, are processed.
        if (requestCode != 1024) return;
        handleResults(permissions, grantResults);
    }

    @Override
    public void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        // Stored before filtering so results that arrive later reach this caller.
        this.callback = callback;

        List<String> toBeRequestPermissions = new ArrayList<>();
        Activity activity = Q1SdkManager.getInstance().getActivity();
        for (String permission : permissions) {
            if (!isPermissionGranted(activity, permission)) {
                toBeRequestPermissions.add(permission);
            }
        }
        if (toBeRequestPermissions.size() == 0) {
            // With nothing left to ask, success is reported at once with a null list rather than
            // the requested permissions.
            callback.onPermissionGranted(null);
        } else {
            String[] reqArr = new String[toBeRequestPermissions.size()];
            toBeRequestPermissions.toArray(reqArr);
            requestPermissionsOrSettings(activity, reqArr);
        }
    }

    /**
     * 请求通知权限或检查应用权限
     */
    public void requestPermissionsOrSettings(Activity activity, String[] permissions) {
        // If the notification permission appears anywhere in the array, the settings screen is
        // opened and none of the other permissions are requested in this call.
        for (String permission : permissions) {
            if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                NotificationUtils.goToSetNotification(activity);
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, 1024);
    }

}
