/*
 * Gives every ThirdPartySdk method an empty body, so a concrete SDK wrapper such as BaiduSdk
 * extends it and overrides only the hooks it needs. Any hook it leaves alone does nothing, and
 * overrides that call super get no extra behaviour.
 */
package com.q1.sdk.impl;

import android.app.Application;

import com.q1.sdk.entity.AdParams;
import com.q1.sdk.manager.ThirdPartySdk;

public abstract class ThirdPartySdkAdapter implements ThirdPartySdk {
    @Override
    public void onResume() {

    }

    @Override
    public void setPrivacyStatus(int status) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void init(Application context) {

    }

    @Override
    public void onPurchase(AdParams params) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onLogin(AdParams params) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRegister(AdParams params) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRoleUpdate(AdParams params) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onLevelUp(AdParams params) {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }
}
