/*
 * Handles the response to a captcha request by updating a hint TextView and the send button. A
 * success starts a countdown on the button, shows the sent hint with the returned value and a
 * toast, then reports a success event chosen by captchaType. A failure reports the matching
 * failure event, then either turns the hint into a help prompt or shows a toast. Only types 1, 3,
 * 4 and 5 map to events, and type 5 is further split by the stored "q1_visitor_bind_phone" flag.
 */
package com.q1.sdk.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.ButtonCountDownTimer;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

public class DefaultCodeCallback implements InnerCallback<String> {

    /**
     * Fetched from Q1SdkManager when the callback is built, not when a response arrives, and used
     * only to resolve colors.
     */
    public Context mContext;
    private int captchaType;
    private Button mBtnGetcode;
    private TextView mTextView;
    /**
     * Stays null until a success creates and starts the timer.
     */
    public ButtonCountDownTimer mCountDownTimerUtils;

    /**
     * @param captchaType 状态
     * @param btnGetcode  button对象
     * @param textView    textview对象
     */
    public DefaultCodeCallback(int captchaType, Button btnGetcode, TextView textView) {
        this.mContext = Q1SdkManager.getInstance().getContext();
        this.mBtnGetcode = btnGetcode;
        this.mTextView = textView;
        this.captchaType = captchaType;
    }

    /**
     * Null-safe, so a callback built without a TextView still handles failures.
     */
    private void setTextView(String hint) {
        //状态语句
        if (mTextView != null) {
            mTextView.setText(hint);
        }
    }

    /**
     * 获取验证码失败
     *
     * @param errorCode 失败码
     * @param msg       失败原因
     */
    @Override
    public void onFailure(int errorCode, String msg) {
        Q1LogUtils.d("get code failure:" + msg + "errorCode:" + errorCode);
        // An empty or null message returns before any report or UI change, so such failures are
        // neither reported nor shown.
        if (TextUtils.isEmpty(msg)) return;
        if (captchaType == 3) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED, ReportHelper.buildResult(msg, errorCode));
        }
        if (captchaType == 5) {
            // The same stored flag picks the upgrade-bind or plain-bind event on both the failure
            // and success paths.
            if (SpUtils.getBoolean("q1_visitor_bind_phone", false)) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_FAILED, ReportHelper.buildResult(msg, errorCode));
            } else {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_GET_CAPTCHA_FAILED, ReportHelper.buildResult(msg, errorCode));
            }
        }
        if (captchaType == 4) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_FINDPW_CAPTCHA_FAILED, ReportHelper.buildResult(msg, errorCode));
        }
        if (captchaType == 1) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_PHONE_CAPTCHA_FAILED, ReportHelper.buildResult(msg, errorCode));
        }
        // A message containing this text recolors the hint and shows the help string instead of a
        // toast; the color step is skipped when there is no TextView.
        if (msg.contains("未绑定手机")) {
            if (mTextView != null) {
                mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bc9600));
            }
            setTextView(ResUtils.getString(R.string.q1_help));
            return;
        }
        Q1ToastUtils.showTips(msg);
    }

    /**
     * 获取验证码成功
     *
     * @param s    str
     * @param msg 返回信息
     */
    @Override
    public void onSuccess(String s, String msg) {
        Q1LogUtils.d("get code success:" + msg);
        // 60000 ms with 1000 ms ticks gives a 60-second countdown in one-second steps; the second
        // argument is the get-captcha label string.
        mCountDownTimerUtils = new ButtonCountDownTimer(mBtnGetcode, ResUtils.getString(R.string.q1_get_captcha), 60000L, 1000L);
        mCountDownTimerUtils.start();
        String hint = ResUtils.getString(R.string.q1_send_verification_for_phone) + " " + s;
        if (mTextView != null) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            mTextView.setText(StringUtil.setTextColor(hint));
        }
        Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_send_verification_success));
        // Success branches return after their match, failure branches do not, but the types
        // differ, so each path sends at most one event.
        if (captchaType == 3) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC, ReportHelper.buildResult(msg, 0));
            return;
        }
        if (captchaType == 5) {
            if (SpUtils.getBoolean("q1_visitor_bind_phone", false)) {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_SUC, ReportHelper.buildResult(msg, 0));
            } else {
                ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_GET_CAPTCHA_SUC, ReportHelper.buildResult(msg, 0));
            }
            return;
        }
        if (captchaType == 4) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_FINDPW_CAPTCHA_SUC, ReportHelper.buildResult(msg, 0));
            return;
        }
        if (captchaType == 1) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_PHONE_CAPTCHA_SUC, ReportHelper.buildResult(msg, 0));
            return;
        }
    }

}
