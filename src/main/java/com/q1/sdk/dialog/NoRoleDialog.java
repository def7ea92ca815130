/*
 * Prompt for an account with no role that closes itself after five seconds. initData starts a 5000
 * ms timer that ticks every 1000 ms, and each tick rewrites the close label with the remaining
 * whole seconds. The finish callback and a tap on that label both run closeDialog, which stops the
 * timer, closes this dialog and hides the user center. In landscape the window is narrowed to a
 * third of the screen width and pinned left; in portrait it stays centred at its default width.
 */
package com.q1.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.ResUtils;

/**
 * 无角色提示，5秒后自动关闭
 */

public class NoRoleDialog extends BaseTitleDialog {
    private SdkFacade sdkController;
    private TextView closeView;
    private CountDownTimer closeTimer;

    /**
     * The timer is cancelled first so a manual tap is not followed by a second close when the
     * timer finishes. initData must have run, since the timer field is set there.
     */
    private void closeDialog() {
        closeTimer.cancel();
        onCloseClick();
        sdkController.hideUserCenter();
    }

    @Override
    protected void initData() {
        setTitleText("");
        setCloseVisible(false);
        setBackVisible(false);
        sdkController = SdkManager.getSdkFacade();
        closeView = findViewById(R.id.tv_close);
        closeTimer = new CloseCountDownTimer(5000, 1000).start();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        int dialogWidth = SdkManager.runtimeState().getScreenWidth() / 3;
        Activity activity = Q1SdkManager.getInstance().getActivity();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.width = dialogWidth;
            lp.gravity = Gravity.LEFT;
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        dialogWindow.setAttributes(lp);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_role;
    }

    private class CloseCountDownTimer extends CountDownTimer {

        public CloseCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (closeView != null) {
                closeView.setText(ResUtils.getString(R.string.q1_close));
            }
            closeDialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (closeView != null) {
                // Integer division floors the value, so with 3600 ms left the label ends in 3s.
                closeView.setText(ResUtils.getString(R.string.q1_close) + millisUntilFinished / 1000 + "s");
            }
        }
    }
}
