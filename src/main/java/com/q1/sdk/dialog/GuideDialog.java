package com.q1.sdk.dialog;

import android.view.View;

import com.q1.sdk.R;

/**
 * 新手引导
 */
public class GuideDialog extends BaseTitleDialog {

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_guide);
        setCloseVisible(false);
        setBackVisible(false);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guide;
    }
}
