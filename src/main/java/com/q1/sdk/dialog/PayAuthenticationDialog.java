/*
 * Real-name verification form shown around a payment. The confirm button validates the name and ID
 * card and sends both AES-encrypted to the verify endpoint. The outcome goes out through the
 * auth-result callback; on success the token is also refreshed and a pending payment resumes. The
 * pending PayParams are read from the SDK extras under freeParams, so a caller must store them
 * there for payment to continue. Depending on config, the user may also skip verification and pay
 * directly.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 实名认证界面
 */

public class PayAuthenticationDialog extends BaseTitleDialog {
    private LineEditText nameEdit;
    private LineEditText idEdit;
    private TextView cancelView;
    /**
     * Computed from the ID card just before the request and reported in both the success and the
     * failure result.
     */
    private int age;
    private SdkFacade sdkController;
    /**
     * Reused for every notification; each call overwrites all three fields before dispatch.
     */
    private AuthResult authResult = new AuthResult();

    private void notifyAuthResult(int code, String msg, int age) {
        authResult.setResult(code);
        authResult.setMessage(msg);
        authResult.setAge(age);
        CallbackManager.getInstance().onAuthResult(authResult);
    }

    /**
     * Does nothing when no pending parameters exist. The extra is removed only after pay is
     * called, so a later call finds nothing and does not pay the same parameters again.
     */
    private void continuePay() {
        PayParams payParams = (PayParams) Q1SdkManager.getInstance().getExtra("freeParams", null);
        if (payParams == null) return;
        sdkController.pay(payParams);
        Q1SdkManager.getInstance().removeExtra("freeParams");
    }

    /**
     * Returns true only when the ID passes the age check, and a non-empty ID must match the
     * ID-number pattern first. Any rejection shows the wrong-format toast, which is why the
     * focus-loss listener can call this just for that toast.
     */
    private boolean validateIdCard() {
        String id = idEdit.getText();
        if (TextUtils.isEmpty(id) ||
                (!TextUtils.isEmpty(id) && MatcherUtils.personIdValidation(id))) {
            boolean ageValidation = StringUtil.getAgeIsValidation(id);
            if (ageValidation) {
                return true;
            } else {
                showToast(ResUtils.getString(R.string.q1_wrong_format_id_card));
            }
        } else {
            showToast(ResUtils.getString(R.string.q1_wrong_format_id_card));
        }
        return false;
    }

    private void submitAuthentication() {
        final String name = nameEdit.getText();
        final String idCard = idEdit.getText();
        // Checks run in order: name, ID presence, ID format and age, then network. The first one
        // that fails shows its toast, or the network helper's, and stops the submission.
        if (!TextUtils.isEmpty(name) && MatcherUtils.isVaildationName(name)) {
            if (TextUtils.isEmpty(idCard)) {
                showToast(ResUtils.getString(R.string.q1_enter_id_card));
                return;
            }
            if (!validateIdCard()) return;
            if (!NetworkHelper.checkNetworkOrToast()) {
                return;
            }
            age = StringUtil.getAgeByIdCard(idCard);
            SdkApi.verifyRealName(AesHelper.encrypt(name), AesHelper.encrypt(idCard), new InnerCallback<String>() {
                @Override
                public void onFailure(int code, String msg) {
                    Q1ToastUtils.showTips(msg);
                    notifyAuthResult(code, msg, age);
                }

                @Override
                public void onSuccess(String data, String msg) {
                    // Success first refreshes the token with an auth-flagged login callback, then
                    // reports code 0 and resumes the pending payment.
                    DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder()
                            .isAuth(true)
                            .build();
                    //重新获取token
                    SdkApi.refreshToken(loginCallback, true);
                    notifyAuthResult(0, msg, age);
                    continuePay();
                }
            });
        } else {
            showToast(ResUtils.getString(R.string.q1_enter_real_name));
        }
    }

    @Override
    protected void initData() {
        sdkController = SdkManager.getSdkFacade();
        nameEdit = findViewById(R.id.et_real_name);
        idEdit = findViewById(R.id.et_id_card);
        cancelView = findViewById(R.id.tv_authentication_cancel);

        setTitleRes(R.string.q1_real_name_authentication);
        setCloseVisible(false);
        nameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        cancelView.setText(ResUtils.getString(R.string.q1_direct_payment));
        findViewById(R.id.tv_authentication_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuthentication();
            }
        });
        idEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    validateIdCard();
                }
            }
        });
        // Config value 3 hides the direct-payment option and shows only the back button; any other
        // value lets the user skip verification and continue paying.
        if (SdkManager.getConfigProvider().getPayAuthenticate2() == 3) {
            cancelView.setVisibility(View.GONE);
            setBackVisible(true);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    continuePay();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_authentication;
    }
}
