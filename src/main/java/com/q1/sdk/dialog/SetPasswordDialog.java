/*
 * Asks the user to set a login password and updates it on the server. On success the token is
 * refreshed. When the stored login type is 1, the refresh uses a login callback built with the
 * current user name, the new plain password and login type 2; otherwise it uses a default
 * callback. A next-time view, hidden when the mobile-register config equals 3, skips to the
 * real-name check.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

import static com.q1.sdk.constant.ReportConstants.*;

public class SetPasswordDialog extends BaseTitleDialog {

    private PasswordEditText passwordEdit;
    private TextView nextTipView;
    /**
     * Built only after a successful change while the stored login type is 1, and kept in this
     * field.
     */
    private DefaultLoginCallback loginCallback;

    private boolean checkPasswordFormat() {
        String password = passwordEdit.getText();
        // Evaluates as (non-empty and fails matchPass) or (fails StringUtil.checkPwd), because &&
        // binds tighter than ||; either branch shows the six-to-sixteen message.
        if (!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password) || !StringUtil.checkPwd(password)) {
            showToast(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void submitPassword() {
        String password = passwordEdit.getText();
        // An empty password gets the enter-password prompt before any format rule is tried.
        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!checkPasswordFormat()) {
            return;
        }
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }
        SdkApi.changePassword(AesHelper.encrypt(password), new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                ReportHelper.reportEventMap(REQUEST_SETTING_PW_SUC, ReportHelper.buildResult(msg, 0));
                // The login type is read from stored preferences when the request succeeds, not
                // when the dialog opened.
                int loginType = Q1SpUtils.getLoginType();
                Q1LogUtils.d("changePassword loginType:" + loginType);
                if (loginType == 1) {
                    loginCallback = new DefaultLoginCallback
                            .Builder()
                            .userName(SdkManager.getInstance().getUserInfo().getUserName())
                            .passWord(password)
                            .loginType(2)
                            .build();
                    SdkApi.refreshToken(loginCallback, true);
                } else {
                    SdkApi.refreshToken(new DefaultLoginCallback(), true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventMap(REQUEST_SETTING_PW_FAILED, ReportHelper.buildResult(msg, code));
                showToast(msg);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_set_login_password);
        setCloseVisible(false);
        ReportHelper.reportEventNoParams(SHOW_SET_PW_UI);
        passwordEdit = findViewById(R.id.edit_pass);
        nextTipView = findViewById(R.id.tv_next_setpass);
        // With a mobile-register config of 3 the skip view is hidden; any other value shows it.
        if (SdkManager.getConfigProvider().getMobileRegister() == 3) {
            nextTipView.setVisibility(View.GONE);
        } else {
            nextTipView.setVisibility(View.VISIBLE);
        }
        passwordEdit.initView();
        passwordEdit.setHint(ResUtils.getString(R.string.q1_pass_tip));
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(SETTING_PW_CLICK_SUBMIT);
                submitPassword();
            }
        });
        nextTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(SETTING_PW_NEXT_TIME);
                SdkManager.getSdkFacade().checkRealName();
            }
        });
        passwordEdit.setMyOnFocusChangeListene(new PasswordEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                // Blur runs only the format check, not the enter-password prompt.
                if (!isFocus) {
                    checkPasswordFormat();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_pwd;
    }
}
