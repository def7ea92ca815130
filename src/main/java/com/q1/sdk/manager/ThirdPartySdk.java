/*
 * Contract for a third-party tracking SDK: init with the Application, privacy and user id setters,
 * activity lifecycle and permission hooks, and login, register, purchase, role and level events
 * carrying AdParams. ThirdPartySdkAdapter supplies empty defaults for every method.
 */
package com.q1.sdk.manager;

import android.app.Application;

import com.q1.sdk.entity.AdParams;

public interface ThirdPartySdk {
    void onResume();
    void onPurchase(AdParams params);
    void init(Application context);
    void setUserId(String userId);
    void setPrivacyStatus(int status);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onPause();
    void onLogin(AdParams params);
    void onStop();
    void onRegister(AdParams params);
    void onDestroy();
    void onRoleUpdate(AdParams params);
    void onRestart();
    void onLevelUp(AdParams params);
    void onExit();
    void onCreate();
    void onStart();
}
