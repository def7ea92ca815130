package com.q1.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.ResUtils;

/**
 * 退出游戏确认
 */
public class ExitDialog extends BaseTitleDialog {

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_tip);
        setCloseVisible(false);
        setBackVisible(false);
        ((TextView) findViewById(R.id.tv_tip)).setText(ResUtils.getString(R.string.q1_exit_game_tip));
        Button okButton = findViewById(R.id.btn_ok);
        okButton.setText(ResUtils.getString(R.string.q1_exit_game));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
                SdkManager.runtimeState().exitApp();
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
