/*
 * Second confirmation shown after the privacy policy is refused. Showing the dialog and tapping
 * either button are each reported as an event. Cancel only closes this dialog. OK clears the three
 * stored policy flags, then exits the app when no callback was supplied, or tells the callback the
 * policy was refused.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * 个人信息隐私保护协议确认二次提醒界面
 */
public class PrivacyConfirmDialog extends SimpleTitleDialog {
    private PrivacyPolicyCallback callback;

    public PrivacyConfirmDialog(PrivacyPolicyCallback callback) {
        this.callback=callback;
    }

    @Override
    protected void initData() {
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI);

        findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.PRI_CLICK_AGREEMENT_CANCEL);
                close();
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.PRI_CLICK_AGREEMENT_CONFIRM);

                // All three flags are reset before the exit or refusal, so later reads of them see
                // the policy as not accepted.
                Q1SpUtils.savePolicy(false);
                Q1SpUtils.saveRegisterIsChecked(false);
                Q1SpUtils.saveAgreePrivacyPolicy(false);
                if (callback == null) {
                    SdkManager.runtimeState().exitApp();
                }else{

                    callback.onRefused();
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_confirmation;
    }
}
