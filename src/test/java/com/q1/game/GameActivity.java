package com.q1.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.Result;
import com.q1.sdk.entity.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: its Activity starts the SDK as a game does (development environment 4),
 * forwards its lifecycle, and prints every callback it gets. Its meta-data is in src/test/AndroidManifest.xml.
 */
public class GameActivity extends Activity implements Q1Callback {
    public final List<Object> received = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSdk();
    }

    /** The game's start of the SDK (LegacyGameActivity starts it through the legacy wrapper instead). */
    protected void initSdk() {
        Q1PlatformSDK.init(this, new SdkConfig.Builder().environment(4).isNeedPrivacyPolicy(true).callback(this).build());
    }

    private void print(String name, Object value) {
        if (value instanceof Result) {
            Result r = (Result) value;
            System.out.println("game got " + name + ": " + r.getResult() + " " + r.getMessage()
                    + (r instanceof LoginResult ? " " + ((LoginResult) r).getUserInfo() : ""));
        } else {
            System.out.println("game got " + name + ": " + value);
        }
        received.add(value);
    }

    @Override public void onLoginCallback(LoginResult result) { print("onLoginCallback", result); }
    @Override public void onPaymentCallback(PaymentResult result) { print("onPaymentCallback", result); }
    @Override public void onAuthCallback(AuthResult result) { print("onAuthCallback", result); }
    @Override public void onBindingCallback(BindingResult result) { print("onBindingCallback", result); }
    @Override public void onAgreePriCallback(boolean agree) { print("onAgreePriCallback", agree); }

    @Override protected void onStart() { super.onStart(); Q1PlatformSDK.onStart(); }
    @Override protected void onRestart() { super.onRestart(); Q1PlatformSDK.onRestart(); }
    @Override protected void onResume() { super.onResume(); Q1PlatformSDK.onResume(); }
    @Override protected void onPause() { super.onPause(); Q1PlatformSDK.onPause(); }
    @Override protected void onStop() { super.onStop(); Q1PlatformSDK.onStop(); }
    @Override protected void onDestroy() { super.onDestroy(); Q1PlatformSDK.onDestroy(); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); Q1PlatformSDK.onNewIntent(intent); }
    @Override public void onAttachedToWindow() { super.onAttachedToWindow(); Q1PlatformSDK.onAttachedToWindow(); }
    @Override public void onDetachedFromWindow() { super.onDetachedFromWindow(); Q1PlatformSDK.onDetachedFromWindow(); }
    @Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); Q1PlatformSDK.onWindowFocusChanged(hasFocus); }
    @Override public void onConfigurationChanged(Configuration c) { super.onConfigurationChanged(c); Q1PlatformSDK.onConfigurationChanged(c); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
