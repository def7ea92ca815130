/*
 * Second step of account binding when the account has no mobile number. The user proves ownership
 * with the account password, which is checked locally, encrypted with AesHelper and sent through
 * SdkApi.bindPassword; DefaultBindAccountCallback handles the result.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class PasswordBindDialog extends BaseTitleDialog {

    private LineEditText passInput;
    private TextView tipView;
    private String account;

    public PasswordBindDialog(String account) {
        this.account = account;
    }

    /**
     * Returns true only when the input is empty or matches MatcherUtils.matchPass and it also
     * passes StringUtil.checkPwd. Any other case shows the length hint and returns false.
     */
    private boolean checkPassword() {
        String pass = passInput.getText();
        if (TextUtils.isEmpty(pass) || MatcherUtils.matchPass(pass)) {
            if (StringUtil.checkPwd(pass)) {
                return true;
            }
        }
        showToast(ResUtils.getString(R.string.q1_six_sixteen));
        return false;
    }

    private void submitPassword() {
        String pass = passInput.getText();
        // Empty input gets its own message before checkPassword runs.
        if (TextUtils.isEmpty(pass)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!checkPassword()) {
            return;
        }
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }

        // The password is sent encrypted; flag 1 is passed to the shared bind callback, where
        // CaptchaBindDialog passes 0.
        SdkApi.bindPassword(account, AesHelper.encrypt(pass), new DefaultBindAccountCallback(1));
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_bind_account);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BIND_ACCOUNT_PW_UI);
        tipView = findViewById(R.id.tv_tip);
        passInput = findViewById(R.id.edit_pass);
        //发送账号验证信息
        String hint = String.format(ResUtils.getString(R.string.q1_send_account_verification_information), account);
        // Shows the account inside the formatted hint.
        tipView.setText(StringUtil.setTextColor(hint));
        bindClick(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        bindClick(R.id.btn_bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the account, never the password.
                ReportHelper.reportEventMap(ReportConstants.BIND_ACCOUNT_PW_CLICK_BIND, MapBuilder.of(ReportConstants.ACCOUNT, account));
                submitPassword();
            }
        });
        // Leaving the field runs the check and shows a toast on a bad value, without submitting.
        passInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    checkPassword();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_pwd;
    }
}
