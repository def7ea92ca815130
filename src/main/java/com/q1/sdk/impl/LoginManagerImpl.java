/*
 * Drives one-key phone-number login through ShanYan's OneKeyLoginManager and hands the resulting
 * token to the quick-phone-login API. init starts the ShanYan SDK; on success it probes
 * getPhoneInfo to set the supported flag that isSupported exposes, and any init or probe failure
 * clears that flag. openLoginAuth applies portrait and landscape themes, opens the authorization
 * page and routes its outcome into loginCallback. loginCallback's failure path reopens the regular
 * login dialog for every code but 1011. Most ShanYan steps also report a success or failure event
 * through ReportHelper with the SDK's message and code.
 */
package com.q1.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.helper.ShanYanUiConfigHelper;
import com.q1.sdk.manager.OneKeyLoginService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

import org.json.JSONObject;

public class LoginManagerImpl implements OneKeyLoginService {
    public static final String TAG = "LoginManager";

    /**
     * Starts true, so isSupported answers true until init or the phone-info probe reports a
     * failure; both of those arrive through asynchronous listeners.
     */
    private boolean supported = true;

     /**
      * Shared sink for authorization results. onSuccess receives the token parsed in
      * openLoginAuth, and onFailure receives every failure passed through dispatchFailure.
      */
     InnerCallback<String> loginCallback = new InnerCallback<String>() {


        @Override
        public void onSuccess(String token, String msg) {

            // With no network, checkNetworkOrToast returns false and the token is dropped with no
            // further callback.
            if (!NetworkHelper.checkNetworkOrToast()) {
                return;
            }


            // The isBind extra defaults to false when unset. The cast requires any stored value to
            // be a Boolean. loginType 3 tags the login callback built for this request.
            SdkApi.quickPhoneLogin(token, (boolean) Q1SdkManager.getInstance().getExtra("isBind"
                    , false), new DefaultLoginCallback.Builder().loginType(3).build());

        }

        @Override
        public void onFailure(int errorCode, String msg) {


            Q1LogUtils.d(TAG + "onFailure() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]" +
                    "   mSupported =FALSE");
            // Code 1011 does not reopen the login dialog because openLoginAuth has already posted
            // a result for it to CallbackManager.
            if (errorCode != 1011){
                SdkManager.getSdkFacade().showLoginDialog(Q1SpUtils.getLoginType());
            }

        }

    };

    private void dispatchFailure(int errorCode, String msg) {
        loginCallback.onFailure(errorCode, msg);
    }

    /**
     * Each call starts a new probe, and whichever probe answers last decides supported.
     */
    private void refreshSupportStatus() {
        getPhoneInfo(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer result, String msg) {

                supported = true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                supported = false;
            }
        });


    }

    @Override
    public void init() {
        initOneKeyLogin(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer result, String msg) {

                refreshSupportStatus();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                supported = false;
            }
        });

    }


    @Override
    public void initOneKeyLogin(InnerCallback<Integer> callback) {
        Context context = Q1SdkManager.getInstance().getContext();
        try {
            // Only code 1022 counts as success. A thrown exception or Error is reported as a
            // failure with code -1, and its message goes to both the report and the callback.
            OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    Q1LogUtils.d(TAG + "init code==" + code + "   result==" + result);
                    if (code == 1022) {
                        reportShanyanEvent(ReportConstants.REQUEST_SHANYAN_INIT_SUC, result, code);
                        callback.onSuccess(code, result);
                    } else {
                        reportShanyanEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, result, code);
                        callback.onFailure(code, result);
                    }
                }
            });
        } catch (Exception e) {
            reportShanyanEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, e.getMessage(), -1);
            callback.onFailure(-1, e.getMessage());
            Q1LogUtils.d(TAG + "闪验SDK 初始化失败， " + e.getMessage());

        } catch (Error error) {
            reportShanyanEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, error.getMessage(), -1);
            callback.onFailure(-1, error.getMessage());
            Q1LogUtils.d(TAG + "闪验SDK 初始化失败, " + error.getMessage());
        }


    }

    public void reportShanyanEvent(String eventName, String msg, int code) {
        ReportHelper.reportEventWithValue(eventName,
                ReportHelper.buildResult(msg, code));
    }

    @Override
    public void setLoadingVisibility(boolean enabled) {
        OneKeyLoginManager.getInstance().setLoadingVisibility(enabled);
    }

    @Override
    public void getPhoneInfo(InnerCallback<Integer> callback) {
        try {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    Q1LogUtils.d(TAG + "getPhoneInfo： code==" + code + "   result==" + result);

                    // Uses the same 1022 success rule as init. On failure the callback runs before
                    // the report; on success it runs after.
                    if (code == 1022) {
                        ReportHelper.reportEventWithValue(ReportConstants.REQUEST_SHANYAN_PERGET_SUC,
                                ReportHelper.buildResult(result, code));
                        callback.onSuccess(code, result);
                    } else {
                        callback.onFailure(code, result);
                        ReportHelper.reportEventWithValue(ReportConstants.REQUEST_SHANYAN_PERGET_FAILED,
                                ReportHelper.buildResult(result, code));
                    }

                }
            });
        } catch (Exception e) {

        }


    }

    @Override
    public boolean isSupported() {
        Q1LogUtils.e("shnayan is support" + supported);
        return supported;
    }

    @Override
    public void finishAuthActivity() {

        // Reads the flag through the service registered in SdkManager rather than this instance's
        // field. The auth page closes and the loading indicator hides only when that service
        // reports support.
        if (SdkManager.getOneKeyLoginService().isSupported()) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
            setLoadingVisibility(false);
        }

    }

    @Override
    public void startAuthentication(final InnerCallback<Integer> callback) {
        OneKeyLoginManager.getInstance().startAuthentication(new AuthenticationExecuteListener() {

            @Override
            public void authenticationRespond(int code, String result) {

                Q1LogUtils.d(TAG + "startAuthentication" + "code:" + code + ",result:" + result);

                // Only 2000 is treated as success here; every other code, including 1000 and 1022,
                // goes to onFailure.
                if (code == 2000) {
                    callback.onSuccess(code, result);
                    return;
                }

                callback.onFailure(code, result);

            }
        });
    }

    @Override
    public void hideLoading() {
        SdkManager.getSdkFacade().hideLoading();
    }

    @Override
    public void clearLogin() {
        SdkManager.getLoginService().clearLogin();
    }

    @Override
    public void openLoginAuth() {

        Activity activity = Q1SdkManager.getInstance().getActivity();
        // The theme configs are set before openLoginAuth so the page opens with them; the current
        // activity supplies both layouts.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(
                ShanYanUiConfigHelper.buildPortraitConfig(activity),
                ShanYanUiConfigHelper.buildLandscapeConfig(activity));

        // The first listener reports opening the page, and any code other than 1000 is dispatched
        // as a failure. The second listener reports the user's login action on that page.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Q1LogUtils.d(TAG + "getOpenLoginAuthStatus： code==" + code + "   result==" + result);

                if (code != 1000) {
                    dispatchFailure(code, result);
                }


            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {

                Q1LogUtils.d(TAG + "getOneKeyLoginStatus Status： code==" + code + "   result=" + result);

                // Reported on every login callback, whatever the code, before the result is
                // examined.
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_ONEKEY_LOGIN);

                OneKeyLoginManager.getInstance().setLoadingVisibility(false);

                if (code == 1000) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // A 1000 result without a token field ends here with no report and no
                        // callback. A result that is not valid JSON lands in the catch and is
                        // dispatched as a failure.
                        if (!jsonObject.isNull("token")) {
                            reportShanyanEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_SUC, result, code);

                            String token = jsonObject.getString("token");
                            loginCallback.onSuccess(token, result);
                        }
                    } catch (Exception e) {
                        reportShanyanEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, e.getMessage(), code);
                        dispatchFailure(code, result);
                    }
                } else {
                    // For 1011 the code posts login result 1000 with the q1_login_response_cancal
                    // text, clears isBind and reports the close-UI event. It then still falls
                    // through to the failure report and dispatchFailure, where loginCallback skips
                    // reopening the dialog.
                    if (code == 1011) {
                        CallbackManager.getInstance()
                                .onLoginResult(1000, null
                                        , ResUtils.getString(R.string.q1_login_response_cancal));
                        Q1SdkManager.getInstance().putExtra("isBind", false);

                        ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_CLOSE_UI);
                    }
                    reportShanyanEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, result, code);
                    dispatchFailure(code, result);
                }
            }
        });
    }
}
