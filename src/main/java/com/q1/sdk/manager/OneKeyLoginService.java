/*
 * Contract for one-key login: setup, a support check, phone-info lookup and authentication that
 * report integer results through InnerCallback, plus control of the auth screen and its loading
 * indicator.
 */
package com.q1.sdk.manager;

import com.q1.sdk.callback.InnerCallback;

public interface OneKeyLoginService {
    void init();
    void initOneKeyLogin(InnerCallback<Integer> callback);
    void setLoadingVisibility(boolean status);
    boolean isSupported();
    void getPhoneInfo(InnerCallback<Integer> callback);
    void finishAuthActivity();
    void startAuthentication(InnerCallback<Integer> callback);
    void hideLoading();
    void clearLogin();
    void openLoginAuth();
}
