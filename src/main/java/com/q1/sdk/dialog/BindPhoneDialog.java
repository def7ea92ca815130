/*
 * Shows a dialog, with its close button hidden, that binds a phone number to the account using an
 * SMS verification code. Each check method re-reads the phone input into the phone field, and
 * submitBind and the get-code click send whatever value the last check stored, encrypted with
 * AesHelper. The captcha request passes 5 both to SdkApi.requestCaptcha and to
 * DefaultCodeCallback, which also receives the get-code button. A successful bind refreshes the
 * token with a default login callback, and a failure toasts the server message. Analytics events
 * are reported when the dialog shows, on each click and on each request result.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

import static com.q1.sdk.constant.ReportConstants.*;

public class BindPhoneDialog extends BaseTitleDialog {

    private LineEditText phoneEdit;
    private LineEditText codeEdit;
    private Button getCodeButton;
    private TextView nextTimeView;
    private SdkFacade accountPresenter;
    /**
     * Holds the phone text last read by checkPhoneInput or checkPhoneFormat; the request calls
     * send this value, so a check must run just before each use to keep it current.
     */
    private String phone;

    /**
     * Requires non-empty text before testing the format; an empty field shows only the enter-phone
     * toast and never reaches checkPhoneFormat.
     */
    private boolean checkPhoneInput() {
        phone = phoneEdit.getText();
        if (TextUtils.isEmpty(phone)) {
            showToast(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!checkPhoneFormat()) {
            return false;
        }
        return true;
    }

    /**
     * Treats an empty field as valid, so losing focus on a blank field raises no toast; only
     * non-empty text that fails MatcherUtils.isNumber11 is rejected.
     */
    private boolean checkPhoneFormat() {
        phone = phoneEdit.getText();
        if (!TextUtils.isEmpty(phone)) {
            if (!MatcherUtils.isNumber11(phone)) {
                showToast(ResUtils.getString(R.string.q1_phone_number_format_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the phone first, so a bad phone produces the phone toast and the code is never
     * inspected; the code must then be non-empty and all digits according to
     * MatcherUtils.isDigits.
     */
    private boolean checkCode() {
        String code = codeEdit.getText();
        if (!checkPhoneInput()) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }
        if (!MatcherUtils.isDigits(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private void submitBind() {
        String code = codeEdit.getText();
        if (!checkCode()) {
            return;
        }
        // The network check comes after the input checks, so input errors are still reported while
        // offline.
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }
        // The phone field was refreshed by checkCode through checkPhoneInput just above; only the
        // phone is encrypted, and the code is sent as typed.
        SdkApi.bindMobile(AesHelper.encrypt(phone), code, false, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                ReportHelper.reportEventMap(REQUEST_BIND_SECURITY_PHONE_SUC, ReportHelper.buildResult(msg, 0));
                // Refreshes the session token with a fresh DefaultLoginCallback, passing true as
                // the second argument.
                SdkApi.refreshToken(new DefaultLoginCallback(), true);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventMap(REQUEST_BIND_SECURITY_PHONE_FAILED, ReportHelper.buildResult(msg, code));
                showToast(msg);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_security_upgrade);
        setCloseVisible(false);
        ReportHelper.reportEventNoParams(SHOW_BIND_PHONE_UI);
        accountPresenter = SdkManager.getSdkFacade();
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_request_code);
        nextTimeView = findViewById(R.id.tv_next_time);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.btn_request_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the masked phone before validation, so rejected attempts are counted as
                // well.
                ReportHelper.reportEventMap(BIND_PHONE_CLICK_GET_CAPTCHA, MapBuilder.of(MOBILE, StringUtil.getStarMobile(phoneEdit.getText())));
                if (!checkPhoneInput()) {
                    return;
                }
                if (!NetworkHelper.checkNetworkOrToast()) {
                    return;
                }
                // The same value 5 goes to the request and to DefaultCodeCallback, which gets the
                // get-code button and no tip view.
                SdkApi.requestCaptcha(AesHelper.encrypt(phone), 5, new DefaultCodeCallback(5, getCodeButton, null));
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the masked phone and the raw captcha text before submitBind validates
                // them.
                ReportHelper.reportEventMap(BIND_PHONE_CLICK_CONFIRM, MapBuilder.builder().put(MOBILE, StringUtil.getStarMobile(phoneEdit.getText())).put(CAPTCHA, codeEdit.getText()).build());
                submitBind();
            }
        });

        // When the config's bind-mobile-register value is 3, the next-time view is hidden and
        // binding cannot be skipped from this dialog.
        if (SdkManager.getConfigProvider().getBindMobileRegister() == 3) {
            nextTimeView.setVisibility(View.GONE);
        }
        nextTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(BIND_PHONE_CLICK_NEXT_TIME);
                // Skipping continues to the real-name check through the SDK facade instead of
                // binding.
                accountPresenter.checkRealName();
            }
        });
        // On blur the phone field gets only the format check, which tolerates empty text.
        phoneEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                if (!isFocus) {
                    checkPhoneFormat();
                }
            }
        });
        // On blur of the code field the full checkCode runs, which re-validates the phone first
        // and can toast about the phone rather than the code.
        codeEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                if (!isFocus) {
                    checkCode();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_security_upgrade;
    }
}
