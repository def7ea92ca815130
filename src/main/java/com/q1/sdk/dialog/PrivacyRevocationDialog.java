/*
 * Asks whether to withdraw consent after the privacy policy changed. The cancel button keeps
 * consent: it reports agreed to the callback and closes. The OK button clears the stored policy
 * flags, waits 500 ms, asks the runtime state to exit the app and then reports refused. Both
 * buttons call the callback, so a non-null one must be passed in.
 */
package com.q1.sdk.dialog;

import android.app.Activity;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * 个人信息隐私保护协议变更撤回界面
 */

public class PrivacyRevocationDialog extends SimpleTitleDialog {

    private PrivacyPolicyCallback callback;

    public PrivacyRevocationDialog(Activity activity, PrivacyPolicyCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected void initData() {
        findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAgreed();
                close();
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1SpUtils.saveRegisterIsChecked(false);
                Q1SpUtils.savePolicy(false);
                Q1SpUtils.saveAgreePrivacyPolicy(false);
                try {
                    Thread.sleep(500);
                    SdkManager.runtimeState().exitApp();
                } catch (Exception e) {
                }
                callback.onRefused();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_revocation;
    }
}
