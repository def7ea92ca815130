/*
 * Shows the channel privacy policy and stores the user's answer. Agreeing saves that the policy
 * need not be shown again, refusing saves that it should be, and in both cases all SDK dialogs
 * close before the optional callback is told the choice.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 用于渠道隐私政策
 */
public class PrivacyPolicyDialog extends BaseTitleDialog {

    private PrivacyPolicyCallback callback;

    public PrivacyPolicyDialog() {
        // Without a callback the choice is only saved.
        this(null);
    }

    public PrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_user_agreement_privacy_policy);
        setCloseVisible(false);

        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialogs close first, then the flag is saved and the callback runs.
                onCloseClick();
                Q1SpUtils.saveShouldShowChannelPriPolicy(false);
                if (callback != null) {
                    callback.onAgreed();
                }
            }
        });

        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
                Q1SpUtils.saveShouldShowChannelPriPolicy(true);
                if (callback != null) {
                    callback.onRefused();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout is found by resource name at construction time.
        return ResUtils.getLayout("dialog_privacy_policy");
    }
}
