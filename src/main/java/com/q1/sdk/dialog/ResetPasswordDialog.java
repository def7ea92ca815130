/*
 * Lets a user set a new password after a verification step, using the user name and code passed
 * in. Submitting checks for empty input, then the format, then the network, and sends the
 * AES-encrypted password with the code. When the server accepts it, it reports the result and logs
 * in at once with the same user name and new password, using login type 2. The format check also
 * runs when the field loses focus, so the user sees the rule before submitting. The title bar's
 * close button is hidden.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

public class ResetPasswordDialog extends BaseTitleDialog {
    private PasswordEditText passwordEdit;
    private String password;
    private String userName;
    /**
     * Sent with the new password as proof of the earlier verification.
     */
    private String code;

    public ResetPasswordDialog(String userName, String code) {
        this.userName = userName;
        this.code = code;
    }

    /**
     * Refreshes the password field from the input and shows the six-to-sixteen toast when it
     * fails; returns true when it passes.
     */
    private boolean checkPasswordFormat() {
        password = passwordEdit.getText();
        // Fails when the text is non-empty and MatcherUtils.matchPass rejects it, or whenever
        // StringUtil.checkPwd rejects it.
        if (!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password) || !StringUtil.checkPwd(password)) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;

    }

    private void submitNewPassword() {
        password = passwordEdit.getText();
        // Checked first so an empty field gets the enter-password toast rather than the format
        // toast.
        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!checkPasswordFormat()) return;
        if (!NetworkHelper.checkNetworkOrToast()) return;
        // The password is encrypted with AesHelper before it is sent, both here and in the login
        // call below.
        SdkApi.findPassword(userName, AesHelper.encrypt(password), code, new InnerCallback<String>() {

            @Override
            public void onSuccess(String role, String msg) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_RESTPWD_CONFIRM_SUC, ReportHelper.buildResult(msg, 0));
                // The network is checked again because this callback runs later, after the reset
                // request has finished.
                if (!NetworkHelper.checkNetworkOrToast()) return;

                // Login type 2 marks an account and password login; the callback is built with the
                // plain password while the request carries the encrypted one.
                DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                        .userName(userName).passWord(password).loginType(2).build();
                SdkApi.accountLogin(userName, AesHelper.encrypt(password), callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_RESTPWD_CONFIRM_FAILED, ReportHelper.buildResult(msg, code));
                // Shows the server message as given.
                showToast(msg);
            }
        });

    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_reset_password); //重置密码
        setCloseVisible(false);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_RESTPWD_UI);
        passwordEdit = findViewById(R.id.edit_pass);
        passwordEdit.setHint(ResUtils.getString(R.string.q1_pass_tip));
        passwordEdit.initView();
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.RESTPWD_CLICK_CONFIRM);
                submitNewPassword();
            }
        });
        passwordEdit.setMyOnFocusChangeListene(new PasswordEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Checks only when focus is lost, so the format toast does not appear while the
                // user is still typing.
                if (!hasFocus) { //失去焦点
                    checkPasswordFormat();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_pwd;
    }
}
