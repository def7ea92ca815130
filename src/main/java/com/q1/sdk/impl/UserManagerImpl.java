/*
 * Manages the SDK user's login state. login() shows the login UI when either stored token is
 * missing; otherwise it refreshes the session, and on success completeLogin runs buildUserInfo,
 * which persists the tokens, sets the request authorization header and caches the user.
 * onLoginSuccess then reports login or register analytics, notifies the advertiser and Toutiao
 * helpers, delivers the login-result callback and runs post-login checks. The cached userInfo
 * field is shared by buildUserInfo, getUserInfo (which reloads it lazily from UserService) and
 * clearLogin. Login-state listeners are kept in a list and notified in order by setLoginState.
 */
package com.q1.sdk.impl;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.ToutiaoHelper;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.service.UserService;
import com.q1.sdk.service.impl.UserServiceImpl;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户管理。
 */

public class UserManagerImpl implements LoginService {

    public static final String TAG = "UserManager";
    /**
     * Turns an access token into a UserInfo and persists, loads and clears the stored user.
     */
    private final UserService userService = new UserServiceImpl();
    /**
     * addLoginListener does not check for duplicates, so a listener added twice is notified twice,
     * and each removeLoginListener call removes only one entry.
     */
    List<LoginStateCallback> loginStateCallbacks = new ArrayList<>();
    /**
     * Cached current user; null until a login succeeds or getUserInfo loads the stored user, and
     * set back to null by clearLogin.
     */
    private UserInfo userInfo;

    /**
     *  注册用户
     */
    private void registerUser(UserInfo userInfo) {
        // 上报注册
        EventParams eventParams = new EventParams.Builder()
                .action("sdkRegister")
                .userId(userInfo.getUserId())
                .build();
        ReportManager.getInstance().saveAndReportLogin(eventParams);

        // 上报广告商
        AdParams adParams = new AdParams();
        // Only new users reach this point, so the advertiser always receives a successful
        // registration here.
        adParams.registerResult = true;
        Advertiser.getInstance().register(adParams);

        // 上报头条广告
        ToutiaoHelper.getInstance().setRegister(true);
    }

    private void onLoginSuccess(UserInfo userInfo) {
        ReportHelper.reportLogin(userInfo.getUserId());

        Map<String, Object> params = new HashMap<>();
        String username = userInfo.getUserName();
        // An eleven-digit username is replaced by the result of StringUtil.getStarMobile before it
        // goes into the report params; other usernames are reported unchanged.
        if (MatcherUtils.isNumber11(username)) {
            username = StringUtil.getStarMobile(username);
        }
        params.put(ReportConstants.IS_NEW_USER, userInfo.isNewUser());
        params.put(ReportConstants.USERID, userInfo.getUserId());
        params.put(ReportConstants.ACCOUNT, username);
        // 上报登录接口成功
        ReportHelper.reportEventMap(ReportConstants.Q1_USER_LOGIN_SUC, params);

        // Exactly one branch runs: new users get the register report and the register-success
        // event, and returning users get the advertiser and Toutiao login notifications instead.
        if (userInfo.isNewUser()) {
            registerUser(userInfo);
            // 上报注册接口成功
            ReportHelper.reportEventMap(ReportConstants.Q1_USER_REGISTER_SUC, params);
        } else {
            // 上报广告商
            AdParams adParams = new AdParams();
            adParams.loginResult = true;
            Advertiser.getInstance().login(adParams);

            // 上报头条广告
            ToutiaoHelper.getInstance().setLogin(true);
        }
        // Result code 0 delivers the user to the login callback before the application check, so
        // the callback fires even when the post-login checks are skipped.
        CallbackManager.getInstance().onLoginResult(0, userInfo, ResUtils.getString(R.string.q1_login_response_success));
        if (Q1SdkManager.getInstance().getApplication() == null) {
            return;
        }


        getSdkFacade().checkAfterLogin();
    }

    private SdkFacade getSdkFacade() {
        return SdkManager.getSdkFacade();
    }

    @Override
    public void login() {
        // Flags are reset before either path, so a new login never carries over the previous
        // session's addiction state.
        AddictionManager.getInstance().resetFlags();
        // 埋点统计
        ReportHelper.reportEventNoParams(ReportConstants.Q1_CALL_LOGIN);
        String accessToken = getAccessToken();
        String refreshToken = getRefreshToken();
        // Both tokens are needed for a silent refresh; if either is empty the user goes straight
        // to the login UI.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            getSdkFacade().showLogin();
        } else {
            // 埋点
            ReportHelper.reportEventNoParams(ReportConstants.Q1_AUTO_LOGIN);
            SdkApi.refreshToken(new InnerCallback<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity loginEntity, String msg) {
                    onAutoLoginSuccess(loginEntity, msg);
                }

                public void onAutoLoginSuccess(LoginEntity loginEntity, String msg) {
                    // completeLogin parses and caches the user before the auto-login success is
                    // reported.
                    completeLogin(loginEntity);
                    ReportHelper.reportAutoLoginSuccess(getUserInfo().getUserName());

                    // 埋点
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResult(msg, 0));
                }

                @Override
                public void onFailure(int code, String msg) {
                    // 刷新失败
                    getSdkFacade().showLogin();
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.login_error_hint_session_valid));

                    // 埋点
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.buildResult(msg, code));
                }
            }, false);
        }
    }

    @Override
    public void setLoginState(int loginState) {
        // Callbacks run in the order they were added, and null entries are skipped.
        for (LoginStateCallback callback : loginStateCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.loginStateChanged(loginState);
        }
    }

    @Override
    public void addLoginListener(LoginStateCallback listener) {
        if (listener != null) {
            loginStateCallbacks.add(listener);
        }
    }

    @Override
    public void completeLogin(LoginEntity loginEntity) {
        // buildUserInfo returns null when the access token is empty or parsing fails; in that case
        // no success reporting or callback happens.
        UserInfo userInfo = buildUserInfo(loginEntity);
        if (userInfo == null) {
            return;
        }

        onLoginSuccess(userInfo);
    }

    @Override
    public void saveCredentials(String username, String pass) {
        SpUtils.putString("q1_reg_account", username);
        SpUtils.putString("q1_reg_pass", pass);
    }

    @Override
    public UserInfo buildUserInfo(LoginEntity loginEntity) {
        UserInfo userInfo = null;
        try {
            // Both tokens are persisted before the emptiness check, so an entity with an empty
            // access token still overwrites the stored tokens, and the next login() then shows the
            // login UI.
            String token = loginEntity.getAccessToken();

            // 记住成功登录的账号设备 token
            Q1SpUtils.saveAccessToken(loginEntity.getAccessToken());
            Q1SpUtils.saveRefreshToken(loginEntity.getRefreshToken());

            if (TextUtils.isEmpty(loginEntity.getAccessToken())) {
                Q1LogUtils.d("refresh failed, token is empty");
                return null;
            } else {
                userInfo = userService.parseUserInfo(token);

                userInfo.setRealName(loginEntity.getRealName());
                userInfo.setMobile(loginEntity.getMobile());

                // The phone number is saved only when the parsed user has one, so an existing
                // saved number is not overwritten with an empty value.
                if (!TextUtils.isEmpty(userInfo.getMobileNumber())) {
                    // 保存用户手机号码
                    Q1SpUtils.savePhone(userInfo.getMobileNumber());
                }

                // The raw token becomes the session, the user is persisted, and the token is set
                // as the authorization header for later API calls.
                userInfo.setSession(token);
                userService.saveUserInfo(userInfo);
                // 设置 token 到请求头中
                SdkApi.setAuthorization(token);

                Q1LogUtils.d("refresh user info succeed");
                // The cache is updated only when every earlier step has succeeded.
                this.userInfo = userInfo;
                Q1LogUtils.d("userInfo：" + userInfo.toString());
            }
        } catch (Exception e) {
            // 解析失败保持 userInfo 的状态
            Q1LogUtils.d("refresh userInfo failed, " + e.getMessage());
        }
        // Returns the local value, which is null if parsing threw; if a later step threw, the
        // partly filled object is returned while the cached field stays unchanged.
        return userInfo;
    }

    @Override
    public void clearLogin() {

        Advertiser.getInstance().setUserUniqueId(null);

        // 清除 token 及用户信息
        Q1SpUtils.saveAccessToken("");
        Q1SpUtils.saveRefreshToken("");
        userService.clearUserInfo();
        // After clearUserInfo, a later getUserInfo reloads from the cleared store.
        userInfo = null;
        SdkApi.setAuthorization("");

        Q1LogUtils.d("q1sdk logout");
        AddictionManager.getInstance().resetFlags();
        // Flags are reset and the addiction schedule is stopped so that no timer keeps running for
        // the logged-out user.
        AddictionManager.getInstance().stopSchedule();
    }

    @Override
    public void removeLoginListener(LoginStateCallback listener) {
        loginStateCallbacks.remove(listener);
    }

    @Override
    public int getIdAuth() {
        // Returns 0 when there is no current user; otherwise returns the user's getNoneKid value.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return 0;
        }

        return userInfo.getNoneKid();
    }

    @Override
    public void showLogin() {
        getSdkFacade().showLogin();
    }

    @Override
    public void showRegister() {
        getSdkFacade().showRegister();
    }

    @Override
    public UserInfo getUserInfo() {
        // The stored user is loaded lazily; if the store returns null, the field stays null and
        // the next call tries again.
        if (userInfo == null) {
            userInfo = userService.getUserInfo();
        }
        return userInfo;
    }

    @Override
    public String getRefreshToken() {
        return Q1SpUtils.getRefreshToken();
    }

    @Override
    public String getAccessToken() {
        return Q1SpUtils.getAccessToken();
    }

}
