/*
 * Collects a real name and an ID card number, validates them, and submits both AES-encrypted for
 * real-name verification. The result is handled by a callback built with the age derived from the
 * card. The cancel link is shown only when the config does not require real-name verification, and
 * it moves on to the addiction check.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultAuthCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 实名认证弹出框
 */
public class AuthenticationDialog extends BaseTitleDialog {

    private LineEditText nameEdit;
    private LineEditText idCardEdit;
    private SdkFacade sdkFacade;
    private TextView cancelText;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_authentication;
    }

    /**
     * Keeps the first 3 and last 2 characters only when the text is longer than 8. Example: an
     * 18-character ID becomes 3 visible, 13 stars and 2 visible, while any text of 8 or fewer
     * characters is fully starred. Null or empty input is returned unchanged.
     */
    private static String maskIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return idCard;
        }
        int length = idCard.length();
        StringBuilder masked = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            boolean visible = length > 8 && (i < 3 || i >= length - 2);
            masked.append(visible ? idCard.charAt(i) : '*');
        }
        return masked.toString();
    }

    private boolean validateIdCard() {
        final String idCard = idCardEdit.getText();
        // && binds tighter than ||, so the format check applies only to a non-empty ID, but the
        // age check runs in every case, including on focus loss.
        if (!TextUtils.isEmpty(idCard) && !MatcherUtils.personIdValidation(idCard) || !StringUtil.getAgeIsValidation(idCard)) {
            showToast(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }
        return true;
    }

    private void submitAuth() {
        final String name = nameEdit.getText();
        final String idCard = idCardEdit.getText();
        if(TextUtils.isEmpty(name) || !MatcherUtils.isVaildationName(name)){
            showToast(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showToast(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }
        // The age passed to the callback is computed only after the format and age checks have
        // passed.
        if(!validateIdCard()) return;
        if (!NetworkHelper.checkNetworkOrToast()) return;
        int age = StringUtil.getAgeByIdCard(idCard);
        SdkApi.verifyRealName(AesHelper.encrypt(name), AesHelper.encrypt(idCard), new DefaultAuthCallback(age));
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_real_name_authentication);
        setCloseVisible(false);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_AUTH_UI);

        sdkFacade = SdkManager.getSdkFacade();

        nameEdit = findViewById(R.id.et_real_name);
        idCardEdit = findViewById(R.id.et_id_card);
        cancelText = findViewById(R.id.tv_authentication_cancel);

        nameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        findViewById(R.id.tv_authentication_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is run through the same masker, so a name of 8 or fewer characters is
                // reported as all stars.
                ReportHelper.reportEventMap(ReportConstants.AUTH_CLICK_AUTH_CONFIRM, MapBuilder.builder()
                        .put("idCard", maskIdCard(idCardEdit.getText()))
                        .put("name", maskIdCard(nameEdit.getText())).build());
                submitAuth();
            }
        });

        idCardEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if(!hasFocus){
                    validateIdCard();
                }
            }
        });

        // When verification is required there is no cancel path, and the close button is also
        // hidden above.
        boolean isAuthForce = SdkManager.getConfigProvider().isRealNameRequired();
        if (isAuthForce) {
            cancelText.setVisibility(View.GONE);
        } else {
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportHelper.reportEventNoParams(ReportConstants.AUTH_CLICK_NEXT_TIME);
                    sdkFacade.checkAddiction();
                }
            });
        }
    }
}
