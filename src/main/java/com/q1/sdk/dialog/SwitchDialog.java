package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.ResUtils;

/**
 * 切换账号确认，确认后与选择账号页的“登录新账号”相同
 */
public class SwitchDialog extends BaseTitleDialog {

    /**
     * 是否显示返回（从用户中心打开时可返回）
     */
    private boolean showBack;

    public SwitchDialog(boolean showBack) {
        this.showBack = showBack;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_switch_account);
        setCloseVisible(false);
        setBackVisible(showBack);
        ((TextView) findViewById(R.id.tv_tip)).setText(ResUtils.getString(R.string.q1_switch_account_tip));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
                SdkManager.getStateManager().reload();
                SdkManager.getSdkFacade().hideUserCenter();
                SdkManager.getInstance().startNewLogin();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }
}
