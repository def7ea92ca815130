/*
 * Handles the account-binding response. setResult passes the result to the game, then shows a
 * toast only for a non-zero code. Type 0 and type 1 select which bind event is reported, and other
 * types report nothing. On success the token is refreshed and all dialogs are dismissed.
 */
package com.q1.sdk.callback;

import com.q1.sdk.core.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * <pre>
 *     desc   : 用于监听绑定账号的回调
 * </pre>
 */
public class DefaultBindAccountCallback implements InnerCallback<String> {

    private int type;
    /**
     * 绑定结果
     */
    private BindingResult result = new BindingResult();

    public DefaultBindAccountCallback(int type) {
        this.type = type;
    }

    private void setResult(int errorCode, String msg) {
        result.setResult(errorCode);
        result.setMessage(msg);
        CallbackManager.getInstance().onBindAccountResult(result);
        // A success skips the toast; a failure shows its message after the game has been told.
        if (errorCode == 0) return;
        Q1ToastUtils.showTips(msg);
    }

    @Override
    public void onFailure(int errorCode, String s) {
        setResult(errorCode, s);
        if (type == 0) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED, ReportHelper.buildResult(s, errorCode));
        }
        if (type == 1) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_ACCOUNT_PW_FAILED, ReportHelper.buildResult(s, errorCode));
        }
    }

    @Override
    public void onSuccess(String data, String msg) {
        Q1LogUtils.d("bind account date：" + data);
        // The no-arg constructor leaves loginType and reportType at 0 and isRefreshSession false,
        // so a successful refresh runs completeLogin and saves no account.
        DefaultLoginCallback callback = new DefaultLoginCallback();
        SdkApi.refreshToken(callback, true);
        //回调游戏的绑定结果
        setResult(0, msg);
        SdkManager.getSdkFacade().dismissAllDialogs();
        if (type == 0) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_SUC, ReportHelper.buildResult(msg, 0));
        }
        if (type == 1) {
            ReportHelper.reportEventMap(ReportConstants.REQUEST_BIND_ACCOUNT_PW_SUC, ReportHelper.buildResult(msg, 0));
        }
    }
}
