/*
 * Handles the real-name auth response. A failure shows the message, passes the error code and
 * stored age to the game, and reports a failure event. A success refreshes the token, reports
 * online time and checks addiction before passing code 0 to the game and reporting success.
 */
package com.q1.sdk.callback;

import com.q1.sdk.core.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.Q1ToastUtils;

public class DefaultAuthCallback implements InnerCallback<String> {

    private int age;
    /**
     * One result object is reused for every setResult call, so each delivery overwrites the
     * previous values.
     */
    AuthResult result = new AuthResult();

    public DefaultAuthCallback(int age) {
        this.age = age;
    }

    private void setResult(int code, String msg, int age) {
        result.setResult(code);
        result.setMessage(msg);
        result.setAge(age);
        CallbackManager.getInstance().onAuthResult(result);
    }

    /**
     * 实名认证失败
     *
     * @param errorCode 失败码
     * @param msg       失败原因
     */
    @Override
    public void onFailure(int errorCode, String msg) {
        Q1ToastUtils.showTips(msg);
        setResult(errorCode, msg, age);
        ReportHelper.reportEventMap(ReportConstants.REQUEST_REAL_AUTH_FAILED, ReportHelper.buildResult(msg, errorCode));
    }

    /**
     * 实名认证成功
     *
     * @param s    返回的数据
     * @param msg 返回信息
     */
    @Override
    public void onSuccess(String s, String msg) {
        // isAuth(true) makes the login callback treat the refresh as a session refresh, which only
        // rebuilds user info instead of completing a login.
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder().isAuth(true).build();
        SdkApi.refreshToken(callback, true);
        SdkManager.getSdkLifecycle().reportOnlineTime();
        SdkManager.getSdkFacade().checkAddiction();
        //回调游戏的实名认证结果
        setResult(0, msg, age);
        ReportHelper.reportEventMap(ReportConstants.REQUEST_REAL_AUTH_SUC, ReportHelper.buildResult(msg, 0));
    }
}
