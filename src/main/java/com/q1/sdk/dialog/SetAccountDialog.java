/*
 * Lets the user set a username and password, using a captcha code passed into the constructor.
 * When the username field loses focus, the name is checked and the server is asked whether it
 * already exists, and the server message is toasted if it does. Confirm validates the username and
 * password formats, encrypts the password with AesHelper and sends the account, password and
 * captcha to SdkApi.setAccount. Success refreshes the token with a default login callback. Each
 * request result is reported through reportResult.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;

import static com.q1.sdk.constant.ReportConstants.*;

public class SetAccountDialog extends BaseTitleDialog {

    private LineEditText accountEdit;
    private PasswordEditText passwordEdit;
    /**
     * Code received from an earlier step; sent unchanged with setAccount and included in the
     * confirm report.
     */
    private String captcha;
    private String account;

    public SetAccountDialog(String code) {
        this.captcha = code;
    }

    /**
     * Shared reporter for request outcomes; the success paths pass 0 as the code.
     */
    private void reportResult(String eventName, String msg, int code) {
        ReportHelper.reportEventMap(eventName, ReportHelper.buildResult(msg, code));
    }

    /**
     * Empty input fails without a toast, so blurring an empty field stays silent; callers that
     * need a message check for emptiness first, as submitSetAccount does.
     */
    private boolean validateAccount() {
        account = accountEdit.getText();
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (!MatcherUtils.matchUserName(account)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return false;
        }
        return true;
    }

    private void checkAccountExists() {
        account = accountEdit.getText();
        if (MatcherUtils.isNumber11(account)) {
            account = StringUtil.getStarMobile(account);
        }
        ReportHelper.reportEventMap(REQUEST_CLICK_ACCOUNT_EXIST, MapBuilder.of(ACCOUNT, account));
        if (!validateAccount()) return;
        if (!NetworkHelper.checkNetworkOrToast()) return;
        SdkApi.checkAccountExist(account, new InnerCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isExist, String msg) {
                reportResult(REQUEST_CHECK_ACCOUNT_EXIST_SUC, msg, 0);
                // Only an existing name produces a toast; a free name gives no feedback.
                if (isExist) showToast(msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                reportResult(REQUEST_CHECK_ACCOUNT_EXIST_FAILED, msg, code);
                showToast(msg);
            }
        });
    }

    private void submitSetAccount() {
        account = accountEdit.getText();
        String password = passwordEdit.getText();
        // The empty case is toasted here because validateAccount returns false silently on empty
        // text.
        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!validateAccount()) return;
        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        // Empty and badly formatted passwords get separate messages; the format rule is
        // MatcherUtils.matchPass.
        if (!MatcherUtils.matchPass(password)) {
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }
        if (!NetworkHelper.checkNetworkOrToast()) return;
        SdkApi.setAccount(account, AesHelper.encrypt(password), captcha, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                reportResult(REQUEST_SET_ACCOUNT_SUC, msg, 0);
                SdkApi.refreshToken(new DefaultLoginCallback(), true);
            }

            @Override
            public void onFailure(int code, String msg) {
                reportResult(REQUEST_SET_ACCOUNT_FAILED, msg, code);
                showToast(msg);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_set_account_info);
        ReportHelper.reportEventNoParams(SHOW_SET_ACCOUNT_UI);
        accountEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);
        passwordEdit.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordEdit.initView();
        bindClick(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = accountEdit.getText();
                // An 11-digit username is masked before reporting, while the captcha is reported
                // in full.
                if (MatcherUtils.isNumber11(phone)) phone = StringUtil.getStarMobile(phone);
                ReportHelper.reportEventMap(SET_ACCOUNT_CLICK_CONFIRM, MapBuilder.builder().put(ACCOUNT, phone).put(CAPTCHA, captcha).build());
                submitSetAccount();
            }
        });

        accountEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                if (!isFocus) {
                    checkAccountExists();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_account;
    }
}
