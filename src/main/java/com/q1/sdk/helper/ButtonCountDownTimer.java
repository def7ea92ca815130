/*
 * Counts down on a Button: on each tick it disables clicks and shows the whole seconds left, and
 * when the countdown finishes it shows finishText and allows clicks again. Both callbacks do
 * nothing when the button is null.
 */
package com.q1.sdk.helper;

import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonCountDownTimer extends CountDownTimer {

    private Button button;
    private String finishText;


    /**
     * @param button            倒计时显示在按钮上
     * @param finishText        倒计时正常结束显示文字
     * @param millisInFuture    倒计时总时间
     * @param countDownInterval 倒计时频次
     */
    public ButtonCountDownTimer(Button button, String finishText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.finishText = finishText;
        this.button = button;
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setText(finishText);
            button.setClickable(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setClickable(false);
            // Integer division drops the fraction, so 59,500 ms left is shown as "59S".
            button.setText((millisUntilFinished / 1000) + "S");
        }
    }

}
