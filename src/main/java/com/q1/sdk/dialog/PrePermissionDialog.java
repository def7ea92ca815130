/*
 * Explains why a single permission is needed before asking the system for it. The constructor
 * looks up the permission entry for the given type, and initData fills the layout's tip text with
 * that entry's name and description. Open closes the dialog, requests the permission and forwards
 * the outcome to the caller's callback by permission name. Cancel closes the dialog, shows a
 * per-permission toast, stores -1 under that permission's preference key and reports the denial.
 * For the notification-policy permission, Cancel also tracks a push-deny event.
 */
package com.q1.sdk.dialog;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.manager.PermissionService;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * 权限申请前提示
 */

public class PrePermissionDialog extends SimpleTitleDialog {
    /**
     * Receives only the entry's display name, never the raw permission string, in every outcome.
     */
    private final PermissionCallback permissionCallback;
    private PermissionEntity permissionEntity;
    private TextView tipView;

    public PrePermissionDialog(int type, PermissionCallback callback) {
        this.permissionCallback = callback;
        this.permissionEntity = Q1Utils.getPermissionByType(type);
    }

    /**
     * Returns without any callback when the entry or its permission string is missing. A
     * permission that is already held reports granted at once, before any request is made.
     * Otherwise the service's list-based results are mapped to the single name.
     */
    private void requestPermission() {
        if (permissionEntity == null) return;
        final String permissionName = permissionEntity.getPermissionName();
        String permission = permissionEntity.getPermission();
        if (TextUtils.isEmpty(permission)) return;
        String[] permissions = new String[]{permission};
        PermissionService permissionService = SdkManager.getPermissionManager();
        if (permissionService.hasPermissions(permissions)) {
            permissionCallback.onPermissionGranted(permissionName);
            return;
        }
        permissionService.requestPermissions(permissions, new InnerPermissionCallback() {
            @Override
            public void onPermissionDenied(List<String> permissions) {
                permissionCallback.onPermissionDenied(permissionName);
            }

            @Override
            public void onPermissionDeniedPermanently(List<String> permissions) {
                permissionCallback.onPermissionDeniedPermanently(permissionName);
            }

            @Override
            public void onPermissionGranted(List<String> permissions) {
                permissionCallback.onPermissionGranted(permissionName);
            }
        });
    }

    @Override
    protected void initData() {
        tipView = findViewById(R.id.tv_tip);
        // The tip's layout text serves as the format pattern, and its first two placeholders take
        // the entry's name and description. This path and the cancel handler need the entry to be
        // non-null.
        String tip = tipView.getText().toString().trim();
        tip = String.format(tip, permissionEntity.getPermissionName(), permissionEntity.getPermissionDesc());
        tipView.setText(tip);
        bindClick(R.id.btn_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request so it is not left on screen while the
                // permission is asked for.
                close();
                requestPermission();
            }
        });
        bindClick(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                String permission = permissionEntity.getPermission();
                // Each matching permission shows the same template filled with its own label and
                // stores -1 under its own preference key. The checks are independent ifs, but one
                // permission string matches at most one of them.
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                    SpUtils.putInt("q1_read_storage_per", -1);
                }
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_phone_state)));
                    SpUtils.putInt("q1_phone_state_per", -1);
                }
                if (permission.equals(Manifest.permission.CAMERA)) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                    SpUtils.putInt("q1_camera_per", -1);
                }
                if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_record)));
                    SpUtils.putInt("q1_record_audio_per", -1);
                }
                if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                    SpUtils.putInt("q1_notification_policy_per", -1);
                }
                // The denial is reported after the toast and the preference write, whatever the
                // permission.
                permissionCallback.onPermissionDenied(permissionEntity.getPermissionName());

                if (permissionEntity.getPermission().equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)){
                    ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(MapBuilder.of(ReportConstants.UUID,Q1Utils.uuid())));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pre_permission;
    }
}
