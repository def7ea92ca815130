/*
 * Tells the user which permission is missing and offers to open the app's system settings page.
 * The constructor looks up the permission entity from an integer type through Q1Utils, and
 * initData formats its name and description into the tip text.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.helper.SettingsNavigator;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

public class PermissionDialog extends BaseTitleDialog {

    private TextView tipView;
    private final PermissionEntity permission;

    public PermissionDialog(int type) {
        // Resolved once at construction; initData calls getters on it, so the lookup must return
        // an entity for the given type.
        this.permission = Q1Utils.getPermissionByType(type);
    }

    @Override
    protected void initData() {
        String permissionName = permission.getPermissionName();
        String permissionDesc = permission.getPermissionDesc();
        tipView = findViewById(R.id.tv_tip);
        tipView.setText(String.format(ResUtils.getString(R.string.q1_go_setting_tip), permissionName, permissionDesc));
        findViewById(R.id.btn_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseClick();
                    }
                });
        findViewById(R.id.btn_setting)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before settings open; cancel runs the same close
                        // without navigating.
                        onCloseClick();
                        SettingsNavigator.openAppSettings(getContext());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_setting_permission;
    }
}
