/*
 * Asks a guest to bind an existing account. The entered account is checked with the server, and
 * the flow moves on to the captcha dialog if the account has a mobile number, or to the password
 * dialog if it does not. The type chosen at construction decides what the secondary button does: 0
 * continues through the facade's addiction check, and 1 handles a guest payment according to the
 * configured guest pay mode. Views and providers are fetched in initData, so the helper methods
 * work only after the dialog is shown.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class BindAccountHintDialog extends BaseTitleDialog {

    private ConfigProvider configProvider;
    /**
     * 0 for the default prompt and 1 for the payment case; any other value leaves the secondary
     * button without an action.
     */
    private int type;
    private LineEditText accountInput;
    private TextView errorView;
    private TextView nextButton;

    /**
     * Holds the last submitted input and is shared with the checkBinding callback.
     */
    private String account;

    private SdkFacade sdkFacade;

    public BindAccountHintDialog() {
        this(0);
    }

    public BindAccountHintDialog(int type) {
        this.type = type;
    }

    private void handleGuestPay() {
        // Mode 3 cancels the payment: the game receives result 1001 with a cancel message, and all
        // dialogs close.
        if (configProvider.getGuestPayMode() == 3) {
            CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
            onCloseClick();
        } else {
            // Other modes continue the pending payment stored as the "freeParams" extra; if none
            // is stored, the click does nothing.
            PayParams payParams = (PayParams) Q1SdkManager.getInstance().getExtra("freeParams", null);
            if (payParams == null) {
                return;
            }
            sdkFacade.pay(payParams);
            // The extra is removed after the payment starts, so a second click finds no params and
            // returns.
            Q1SdkManager.getInstance().removeExtra("freeParams");
        }

    }

    private void submitAccount() {
        // Clears the previous server error before validating.
        errorView.setText("");
        account = accountInput.getText();
        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_existing_account));
            return;
        }
        // The account must pass the same StringUtil.checkPwd rule used for passwords.
        if (!StringUtil.checkPwd(account)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return;
        }
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }

        SdkApi.checkBinding(account, new InnerCallback<BindingEntity>() {

            void handleBinding(BindingEntity response, String message) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_SUBMIT_SUC, ReportHelper.buildResult(message, 0));
                //账号已绑定手机号时一并传入手机号
                if (response.isBindMobile()) {
                    // Accounts with a mobile number go to captcha binding, with that number shown
                    // in the next dialog.
                    sdkFacade.showCaptchaBind(response.getMobile(), account);
                } else {
                    // Without a mobile number, ownership is verified by password instead.
                    sdkFacade.showPasswordBind(account);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_SUBMIT_FAILED, ReportHelper.buildResult(message, errorCode));
                // -1051 and -1056 show their own texts in the inline error view; any other failure
                // clears that view and shows the server message as a toast.
                if (errorCode == -1051) {
                    errorView.setText(ResUtils.getString(R.string.q1_bind_account_not_exist));
                } else if (errorCode == -1056) {
                    errorView.setText(ResUtils.getString(R.string.q1_bind_account_replace));
                } else {
                    errorView.setText("");
                    showToast(message);
                }
            }

            @Override
            public void onSuccess(BindingEntity response, String message) {
                handleBinding(response, message);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_bind_account);
        setCloseVisible(true);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BIND_ACCOUNT_UI);
        sdkFacade = SdkManager.getSdkFacade();
        accountInput = findViewById(R.id.et_account);
        errorView = findViewById(R.id.tv_tip);
        nextButton = findViewById(R.id.tv_next);
        configProvider = SdkManager.getConfigProvider();
        // The button label changes only in the payment case and only for guest pay modes 3 and 2;
        // other modes keep the layout's text.
        if (type == 1) {
            if (configProvider.getGuestPayMode() == 3) {
                nextButton.setText(ResUtils.getString(R.string.q1_cancel_pay));
            }
            if (configProvider.getGuestPayMode() == 2) {
                nextButton.setText(ResUtils.getString(R.string.q1_direct_payment));
            }
        }
        // The bind button reports the click with the account and user id, then validates and
        // submits.
        findViewById(R.id.btn_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = SdkManager.getLoginService().getUserInfo();
                ReportHelper.reportEventMap(ReportConstants.BIND_CLICK_NEXT_STEP, MapBuilder.builder()
                        .put(ReportConstants.ACCOUNT, account)
                        .put(ReportConstants.USERID, userInfo.getUserId())
                        .build());
                submitAccount();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 continues without binding through the facade's addiction check.
                if (type == 0) {
                    ReportHelper.reportEventNoParams(ReportConstants.BIND_CLICK_NEXT_TIME);
                    sdkFacade.checkAddiction();
                } else if (type == 1) {
                    //支付场景
                    handleGuestPay();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_hint;
    }
}
