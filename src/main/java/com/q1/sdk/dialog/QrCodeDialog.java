package com.q1.sdk.dialog;

import com.q1.sdk.R;

/**
 * 二维码
 */
public class QrCodeDialog extends BaseTitleDialog {

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_qr_code);
        setBackVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qr_code;
    }
}
