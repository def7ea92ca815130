/*
 * Help screen shown under the reset-password title for an account without a bound phone. If a
 * customer service contact is configured, it is added to the tip on its own line and the button is
 * hidden; otherwise the button opens the agreement page through the facade.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.ResUtils;

/**
 * 遇到问题界面
 */
public class EncounterProblemsDialog extends BaseTitleDialog {

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_reset_password);
        setCloseVisible(false);
        setBackVisible(true);
        Button goButton = findViewById(R.id.btn_go);
        TextView tipView = findViewById(R.id.tv_desc);
        String bindPhoneTip = ResUtils.getString(R.string.q1_account_not_bind_phone);
        String bindTel = SdkManager.getConfigProvider().getCustomerServiceContact();
        // A null or empty contact counts as not configured.
        if (!TextUtils.isEmpty(bindTel)) {
            goButton.setVisibility(View.GONE);
            tipView.setText(bindPhoneTip + "\n" + bindTel);
        } else {
            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkManager.getSdkFacade().showAgreement(2, 0);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_encounter_preblems;
    }
}
