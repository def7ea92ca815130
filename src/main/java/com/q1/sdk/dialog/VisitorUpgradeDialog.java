package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.core.SdkManager;

/**
 * 游客升级提示：去升级后手机号登录即为绑定当前游客账号
 */
public class VisitorUpgradeDialog extends BaseTitleDialog {

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_visitor_upgrade);
        setCloseVisible(false);
        setBackVisible(false);
        findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1SdkManager.getInstance().prepareGuestUpgrade();
                SdkManager.getSdkFacade().showLoginDialog(1);
            }
        });
        findViewById(R.id.tv_next_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getSdkFacade().checkAddiction();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_upgrade;
    }
}
