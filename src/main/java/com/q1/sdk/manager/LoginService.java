/*
 * Contract for the SDK's login flow: showing the login and register screens, finishing a login
 * from a LoginEntity, keeping credentials, tokens, identity-auth and login state, and managing
 * LoginStateCallback listeners.
 */
package com.q1.sdk.manager;

import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;

public interface LoginService {
    void login();
    void completeLogin(LoginEntity request);
    void addLoginListener(LoginStateCallback callback);
    void saveCredentials(String username, String token);
    void setLoginState(int state);
    void clearLogin();
    UserInfo buildUserInfo(LoginEntity entity);
    void removeLoginListener(LoginStateCallback callback);
    int getIdAuth();
    void showLogin();
    void showRegister();
    UserInfo getUserInfo();
    String getRefreshToken();
    String getAccessToken();
}
