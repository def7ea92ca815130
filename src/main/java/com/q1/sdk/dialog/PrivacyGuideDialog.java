package com.q1.sdk.dialog;

import android.app.Activity;

import com.q1.sdk.callback.PrivacyPolicyCallback;

/**
 * 取消勾选协议时的隐私保护提示，即 PrivacyRevocationDialog
 */
public class PrivacyGuideDialog extends PrivacyRevocationDialog {

    public PrivacyGuideDialog(Activity activity, PrivacyPolicyCallback callback) {
        super(activity, callback);
    }
}
