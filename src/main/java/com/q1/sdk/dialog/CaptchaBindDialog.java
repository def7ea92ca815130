/*
 * Second step of account binding when the account has a mobile number. The user enters the SMS
 * code, and SdkApi.bindCaptcha submits it with the bind target, passing the result to
 * DefaultBindAccountCallback. The phone number is only shown in the hint and reported; every
 * request uses bindTarget. The resend button starts a 60-second countdown, ticking once per
 * second, as soon as initData runs, and it can request a new code through SdkApi.sendCaptcha.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ButtonCountDownTimer;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class CaptchaBindDialog extends BaseTitleDialog {

    private LineEditText codeInput;
    private Button getCodeButton;
    private TextView tipView;
    /**
     * 手机号
     */
    private String phone;
    /**
     * The account being bound; it is sent with both captcha requests.
     */
    private String bindTarget;

    public CaptchaBindDialog(String phone, String bindTarget) {
        this.phone = phone;
        this.bindTarget = bindTarget;
    }

    /**
     * An empty code passes this check, so leaving an empty field shows no toast. Only a non-empty
     * code containing non-digits fails.
     */
    private boolean checkCode() {
        String smsCode = codeInput.getText();
        if (!TextUtils.isEmpty(smsCode) && !MatcherUtils.isDigits(smsCode)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private void submitCode() {
        String smsCode = codeInput.getText();
        // Empty input is rejected here before checkCode, which would let it through.
        if (TextUtils.isEmpty(smsCode)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!checkCode()) {
            return;
        }
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }

        // Passes flag 0 to the shared bind callback; PasswordBindDialog passes 1.
        SdkApi.bindCaptcha(bindTarget, smsCode, new DefaultBindAccountCallback(0));
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_bind_account);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BIND_ACCOUNT_CAPTCHA_UI);
        codeInput = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        tipView = findViewById(R.id.tv_tip);
        // Shows a numeric keyboard; checkCode still checks for digits.
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        //发送手机验证信息
        String hint = String.format(ResUtils.getString(R.string.q1_send_phone_verification_information), phone);
        // The resource hint is formatted with the phone number and then colored by
        // StringUtil.setTextColor.
        tipView.setText(StringUtil.setTextColor(hint));
        bindClick(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // 倒计时60秒
        new ButtonCountDownTimer(getCodeButton, ResUtils.getString(R.string.q1_get_captcha), 60000L, 1000L)
                .start();
        //获取验证码
        bindClick(R.id.btn_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA);
                if (!NetworkHelper.checkNetworkOrToast()) {
                    return;
                }
                // Code 3 is passed both to the request and to DefaultCodeCallback, which also
                // receives the button.
                SdkApi.sendCaptcha(bindTarget, 3, new DefaultCodeCallback(3, getCodeButton, null));
            }
        });
        bindClick(R.id.btn_phone_binder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the phone and the entered code before validation, so invalid attempts
                // are reported too.
                ReportHelper.reportEventMap(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_IND, MapBuilder.builder()
                        .put(ReportConstants.ACCOUNT, phone)
                        .put(ReportConstants.CAPTCHA, codeInput.getText())
                        .build());
                submitCode();
            }
        });
        // Leaving the field checks the code format without submitting.
        codeInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    checkCode();
                }
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_captcha;
    }
}
