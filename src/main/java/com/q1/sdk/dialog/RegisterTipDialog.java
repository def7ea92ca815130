/*
 * Asks the user whether to leave the registration page for a login flow, with wording chosen by
 * type: 1 offers one-key login, any other value offers phone login. Cancel closes the dialog and
 * removes the shared "account" extra. OK stores the account as that extra, dismisses every dialog
 * through the facade and opens one-key login or the login dialog with argument 1. The text setters
 * write into views found in initData, so they only work after those lookups.
 */
package com.q1.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class RegisterTipDialog extends SimpleTitleDialog {
    /**
     * 1 selects the one-key login wording and action; any other value selects the phone login
     * ones.
     */
    private int type;
    private TextView tipView;
    private Button cancelButton;
    private Button okButton;
    private String account;
    /**
     * Set in initData; the OK click uses it after dismissAllDialogs.
     */
    private SdkFacade presenter;

    public RegisterTipDialog(int type,String account) {
        this.type=type;
        this.account = account;
    }

    private void showOneKeyLoginTips() {
        setCancelText(ResUtils.getString(R.string.q1_stay_on_page));
        setOkText(ResUtils.getString(R.string.q1_go_onekey_login));
        setTipText(ResUtils.getString(R.string.q1_machine_phone_login_without_registration));
    }

    private void setTipText(String text) {
        tipView.setText(text);
    }

    private void showRegisterTips() {
        setCancelText(ResUtils.getString(R.string.q1_continu_register));
        setOkText(ResUtils.getString(R.string.phone_login_no_registration));
        setTipText(ResUtils.getString(R.string.q1_phone_login_without_registration));
    }

    private void setOkText(String text) {
        okButton.setText(text);
    }

    private void setCancelText(String text) {
        cancelButton.setText(text);
    }

    @Override
    protected void initData() {
        presenter = SdkManager.getSdkFacade();
        tipView = findViewById(R.id.tv_tip);
        cancelButton = findViewById(R.id.btn_cancal);
        okButton = findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // Removes the extra so a later login screen does not see the account passed to
                // this dialog.
                Q1SdkManager.getInstance().removeExtra("account");
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the dialogs are dismissed, so it is in place when the next login
                // screen opens.
                Q1SdkManager.getInstance().putExtra("account", account);
                SdkManager.getSdkFacade().dismissAllDialogs();
                Q1LogUtils.d("OnClick type:+" + type);
                if (type == 1) {
                    presenter.showOneKeyLogin();
                } else {
                    presenter.showLoginDialog(1);
                }

            }
        });
        // Must come after the views are found above, because the setters write straight into them.
        if (type == 1) {
            showOneKeyLoginTips();
        } else {
            showRegisterTips();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_tip;
    }
}
