/*
 * Routes SDK results to the game's Q1Callback, which is fetched from Q1SdkManager on each call,
 * and does nothing when none is registered. Payment results are first reported as a pay end,
 * cancel or error event, then delivered on the UI thread through a bolts Task. Auth, binding,
 * agreement and login results are delivered on the calling thread. onFreeResult marks a FreeBo as
 * notified so the same object reaches dispatchFreeResult at most once.
 */
package com.q1.sdk.callback;

import androidx.annotation.Nullable;

import bolts.Task;

import com.q1.sdk.core.SdkManager;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.concurrent.Callable;

/**
 * 管理Q1Callback中不同的回调
 */
public class CallbackManager {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile CallbackManager sInstance;

    private CallbackManager() {
    }

    /**
     * 获取当前的回调
     */
    @Nullable
    private Q1Callback getCallback() {
        return Q1SdkManager.getInstance().getCallback();
    }

    /**
     * 实现DCL 获取实例
     */
    public static CallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (CallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new CallbackManager();
                }
            }
        }
        return sInstance;
    }

    private void reportPayEvent(int code, String msg) {
        // Pay parameters come from the extra stored under "reportFreeParamsInfo"; when absent, no
        // event is reported, but dispatchFreeResult still calls the game.
        PayParams payParams = (PayParams) Q1SdkManager.getInstance().getExtra("reportFreeParamsInfo", null);
        if (payParams == null) {
            return;
        }
        String extra = Q1Utils.wrapperPayExtra(payParams);
        EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, extra);
        // Code and message are appended only after the event params are built, so they live only
        // in the extra set on the event; for example, code 1001 with msg "x" adds
        // ";code=1001;msg=x".
        extra += ";code=" + code + ";msg=" + msg;
        eventParams.setExtra(extra);

        // Code 0 reports pay end, 1001 reports cancel, and any other code, such as the 1002 or
        // 1003 set by DefaultPaymentCallback, reports an error.
        if (code == 0) {
            ReportManager.getInstance().reportPayEnd(eventParams);
        } else if (code == 1001) {
            ReportManager.getInstance().reportPayCancel(eventParams);
        } else {
            ReportManager.getInstance().reportPayError(eventParams);
        }
    }

    /**
     * 调用支付结果回调
     *
     * @param code    code
     * @param message message
     */
    public void dispatchFreeResult(final int code, final String message) {
        Q1LogUtils.d("dispatchFreeResult(): code = [" + code + "], message = [" + message + "]");
        reportPayEvent(code, message);

        final Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        final PaymentResult result = new PaymentResult();
        result.setMessage(message);
        result.setResult(code);
        // 在UI线程中回调支付结果
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                callback.onPaymentCallback(result);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 用于分发同意个人信息和隐私政策 回调给游戏
     *
     * @param isAgree 是否同意
     */
    public void onAgreeResult(Boolean isAgree) {
        Q1Callback callback = Q1SdkManager.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onAgreePriCallback(isAgree);
    }

    /**
     * 分发授权结果
     *
     * @param authResult 授权结果
     */
    public void onAuthResult(AuthResult authResult) {
        Q1Callback callback = Q1SdkManager.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onAuthCallback(authResult);
    }

    /**
     * @param result 绑定结果
     */
    public void onBindAccountResult(BindingResult result) {
        Q1Callback callback = Q1SdkManager.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onBindingCallback(result);
    }

    /**
     * @param bo 支付结果
     */
    public void onFreeResult(FreeBo bo) {
        // A second call with the same FreeBo returns here, so each object is reported and
        // dispatched once.
        if (bo.notified) {
            return;
        }
        bo.notified = true;
        dispatchFreeResult(bo.code, bo.message);
    }

    /**
     * @param errorCode 错误结果
     * @param userInfo  用户信息（登录成功）
     * @param msg       提示信息
     */
    public void onLoginResult(int errorCode, UserInfo userInfo, String msg) {
        //保存登录状态
        LoginService loginService = SdkManager.getLoginService();
        // Saved before the callback check, so the login state is kept even when the game
        // registered no callback.
        loginService.setLoginState(errorCode);

        Q1Callback callback = getCallback();

        if (callback == null) {
            return;
        }
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(errorCode);
        loginResult.setMessage(msg);
        loginResult.setUserInfo(userInfo);
        callback.onLoginCallback(loginResult);
    }

}
