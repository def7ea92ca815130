/*
 * Tip with one button whose label, text and target depend on whether account login is enabled in
 * config. With it enabled, the button opens the login dialog in mode 2; otherwise it opens the
 * agreement screen with arguments 2 and 0. The type passed in picks the message: 2 selects the
 * not-bind-phone text and 3 the bind-phone-different text. Any other value keeps the layout's own
 * tip text.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 提示
 */

public class PromptDialog extends SimpleTitleDialog {
    private TextView tipView;
    private Button confirmButton;
    private int type;
    private SdkFacade sdkController;

    public PromptDialog(int type) {
        this.type = type;
    }

    private String getString(int res) {
        return ResUtils.getString(res);
    }

    private void setAccountLoginTips() {
        confirmButton.setText(ResUtils.getString(R.string.q1_go_account));
        if (type == 2) {
            setTipText(getString(R.string.q1_login_not_bind_phone));
        }
        if (type == 3) {
            setTipText(getString(R.string.q1_login_bind_phone_different_jump));
        }
    }

    private void setTipText(String tip) {
        tipView.setText(tip);
    }

    private void setAccountCenterTips() {
        confirmButton.setText(ResUtils.getString(R.string.q1_go_account_center));
        if (type == 2) {
            setTipText(getString(R.string.q1_login_not_bind_phone_jump));
        }
        if (type == 3) {
            setTipText(getString(R.string.q1_login_bind_phone_different));
        }
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_tip);
        setCloseVisible(false);
        setBackVisible(true);
        sdkController = SdkManager.getSdkFacade();
        tipView = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_ok);
        // Read once here and captured by the click listener, so the label and the click target
        // always agree even if the config changes while the dialog is open.
        final boolean needAccount = SdkManager.getConfigProvider().isAccountLoginEnabled();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
                Q1LogUtils.e("needAccountLogin:" + needAccount);
                if (needAccount) {
                    sdkController.showLoginDialog(2);
                } else {
                    SdkManager.getSdkFacade().showAgreement(2, 0);
                }

            }
        });
        if (needAccount) {
            setAccountLoginTips();
        } else {
            setAccountCenterTips();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt;
    }
}
