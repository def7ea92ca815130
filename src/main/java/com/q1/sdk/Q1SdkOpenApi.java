/*
 * Phone-binding helpers for a logged-in user. Each public method first checks that SdkManager
 * holds user info, and if it does not, reports error -2 to the callback. The two network calls
 * encrypt the phone number with AesHelper and relay SdkApi's result to the caller's callback.
 * queryBindingPhone answers from the cached UserInfo without making a request.
 */
package com.q1.sdk;

import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.SdkApi;

public class Q1SdkOpenApi {

    public static void confirmBindingCaptcha(String bindMobile, String captcha, final IQ1Callback callback) {
        if (isNonLogin()) {
            dispatchNonLoginError(callback);
            return;
        }

        SdkApi.bindMobile(AesHelper.encrypt(bindMobile), captcha, false, new InnerCallback<String>() {
            @Override
            public void onSuccess(String t, String message) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
                // This runs after the caller has been notified. The token refresh reports to a new
                // DefaultLoginCallback, not to the caller's callback.
                SdkApi.refreshToken(new DefaultLoginCallback(), true);
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    private static void dispatchNonLoginError(IQ1Callback callback) {
        // Error -2 with the message 请先登录 marks a call made before login.
        callback.onError(-2, "请先登录");
    }

    private static UserInfo getUserInfo() {
        return SdkManager.getInstance().getUserInfo();
    }

    private static boolean isNonLogin() {
        return getUserInfo() == null;
    }

    public static void queryBindingPhone(IQ1Callback<QueryPhoneModel> callback) {
        if (isNonLogin()) {
            dispatchNonLoginError(callback);
            return;
        }
        UserInfo userInfo = getUserInfo();
        QueryPhoneModel bean = new QueryPhoneModel();
        if (userInfo.isBindMobile()) {
            bean.setMessage("已绑定手机号");
            // Bound users get isbindphone -1 and unbound users get 0. In both cases the mobile
            // from UserInfo is copied into maskphone.
            bean.setIsbindphone(-1);
        } else {
            bean.setIsbindphone(0);
            bean.setMessage("未绑定手机号");
        }

        bean.setMaskphone(userInfo.getMobile());
        callback.onSuccess(bean);
    }


    /**
     * 请求服务器给bindMobile发送一条验证码
     */
    public static void requestCaptchaForBinding(String bindMobile, final IQ1Callback callback) {
        if (isNonLogin()) {
            dispatchNonLoginError(callback);
            return;
        }

        // The encrypted number is sent with the fixed argument 5. On success only the returned
        // string is relayed, and the server message is dropped.
        SdkApi.requestCaptcha(AesHelper.encrypt(bindMobile), 5, new InnerCallback<String>() {
            @Override
            public void onSuccess(String t, String message) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

}
