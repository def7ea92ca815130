/*
 * Lets a user recover a password by entering an account and a verification code sent to it. The
 * get-code button sends a captcha of type 4 for the account. Confirm verifies that captcha with
 * the same type 4 and, on success, hands the account and code to the SDK facade's reset-password
 * screen. The account and code fields are reloaded from the inputs by each check method, and the
 * success callback reads them there. The account input is pre-filled with the value passed to the
 * constructor.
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
import com.q1.sdk.callback.InnerCallback;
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

public class FindPasswordDialog extends BaseTitleDialog {

    private LineEditText accountEdit;
    private LineEditText codeEdit;
    private Button getCodeButton;
    private String account;
    private String code;
    private TextView tipView;
    /**
     * Account supplied by the caller; copied into the account input in initData.
     */
    private String initialAccount;
    private SdkFacade accountPresenter;

    public FindPasswordDialog(String account) {
        this.initialAccount = account;
    }

    private boolean checkPassword() {
        account = accountEdit.getText();
        if (!TextUtils.isEmpty(account) && !StringUtil.checkPwd(account)) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    /**
     * Runs checkAccount and checkPassword, then rejects a non-empty code that is not all digits;
     * an empty code passes, so blurring an empty code field shows no toast.
     */
    private boolean checkInputs() {
        code = codeEdit.getText();
        if (!checkAccount()) return false;
        if (!checkPassword()) return false;
        if (!TextUtils.isEmpty(code) && !MatcherUtils.isDigits(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    /**
     * An empty code is rejected here explicitly because checkInputs lets an empty code through.
     */
    private void submitFindPassword() {
        code = codeEdit.getText();
        if (!checkAccount()) return;
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!checkInputs()) return;
        if (!NetworkHelper.checkNetworkOrToast()) return;
        // Type 4 matches the sendCaptcha call in the get-code handler.
        SdkApi.checkCaptcha(account, code, 4, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                ReportHelper.reportEventMap(REQUEST_FINDPW_SUC, ReportHelper.buildResult(msg, 0));
                // Here code is the field, since onSuccess has no parameter of that name; in
                // onFailure the int parameter shadows it.
                accountPresenter.showResetPassword(account, code);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventMap(REQUEST_FINDPW_FAILED, ReportHelper.buildResult(msg, code));
                showToast(msg);
            }
        });
    }

    private boolean checkAccount() {
        account = accountEdit.getText();
        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_retrieve_password);
        ReportHelper.reportEventNoParams(SHOW_FORGOT_PASSWORD_UI);
        accountEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_find_get_code);
        accountPresenter = SdkManager.getSdkFacade();
        tipView = findViewById(R.id.tv_tip);
        accountEdit.setText(initialAccount);
        accountEdit.getEditText().setSelection(accountEdit.getText().length());
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        bindClick(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        bindClick(R.id.btn_phone_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(FINDPW_CLICK_CONFIRM);
                submitFindPassword();
            }
        });
        bindClick(R.id.tv_problem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(FINDPW_CLICK_NEED_HELP);
                accountPresenter.showEncounterProblems();
            }
        });
        bindClick(R.id.btn_find_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = accountEdit.getText();
                // Only an 11-digit number is masked for the report; any other account text is
                // reported as typed.
                if (MatcherUtils.isNumber11(phone)) phone = StringUtil.getStarMobile(phone);
                ReportHelper.reportEventMap(FINDPW_CLICK_GETCAPTCHA, MapBuilder.of(ACCOUNT, phone));
                if (!checkAccount()) return;
                if (!NetworkHelper.checkNetworkOrToast()) return;
                // The account field was refreshed by checkAccount just above; DefaultCodeCallback
                // receives type 4, the get-code button and the tip view.
                SdkApi.sendCaptcha(account, 4, new DefaultCodeCallback(4, getCodeButton, tipView));
            }
        });
        accountEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                if (!isFocus) checkPassword();
            }
        });
        codeEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                // Blurring the code field reruns all the field checks through checkInputs.
                if (!isFocus) checkInputs();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_pwd;
    }
}
