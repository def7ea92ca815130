package com.q1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.dialog.ExitDialog;
import com.q1.sdk.dialog.PermissionDialog;
import com.q1.sdk.dialog.PrePermissionDialog;
import com.q1.sdk.dialog.PrivacyConfirmDialog;
import com.q1.sdk.dialog.PrivacyGuideDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog;
import com.q1.sdk.dialog.UserAgreementDialog;
import com.q1.sdk.webview.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** Permissions, privacy views, web page and exit. */
@Config(shadows = SystemJobsTest.WebViewWithBackground.class)
public class SystemJobsTest extends GameHarness {
    /** Robolectric's WebView keeps its background colour aside; a device's WebView draws it as its background. */
    @Implements(WebView.class)
    public static class WebViewWithBackground extends ShadowWebView {
        @RealObject WebView real;

        @Implementation
        @Override
        protected void setBackgroundColor(int color) {
            super.setBackgroundColor(color);
            real.setBackground(new android.graphics.drawable.ColorDrawable(color));
        }
    }

    private final List<String> got = new ArrayList<>();

    private PermissionCallback permissionCallback() {
        return new PermissionCallback() {
            @Override public void onPermissionGranted(String s) { got.add("granted " + s); }
            @Override public void onPermissionDenied(String s) { got.add("denied " + s); }
            @Override public void onPermissionDeniedPermanently(String s) { got.add("deniedPermanently " + s); }
        };
    }

    private PrivacyPolicyCallback privacyCallback() {
        return new PrivacyPolicyCallback() {
            @Override public void onAgreed() { got.add("agreed"); }
            @Override public void onRefused() { got.add("refused"); }
        };
    }


    /** The system's permission screen answers the SDK's last request as the player chose; the game forwards the result. */
    private void answerPermissions(boolean grant) {
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (grant) {
            shadowOf(game.getApplication()).grantPermissions(asked);
        }
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** Runs a tap that ends the game; the test JVM refuses the exit and records its status. */
    private List<Integer> exits(Runnable tap) {
        final List<Integer> exits = new ArrayList<>();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("the test JVM stays");
            }
        });
        try {
            tap.run();
        } finally {
            System.setSecurityManager(before);
        }
        return exits;
    }

    @Test
    public void permissionsAskFirstThenSystemRequestAndCallback() {
        startAgreed();
        assertFalse(Q1PlatformSDK.hasPermission(Manifest.permission.CAMERA));

        Q1PlatformSDK.requestCameraPermissionIfNeed(permissionCallback());
        assertTrue(dialog() instanceof PrePermissionDialog);
        tap(dialog(), R.id.btn_open);
        answerPermissions(true);
        assertEquals("granted 相机", got.get(0));
        assertTrue(Q1PlatformSDK.hasPermission(Manifest.permission.CAMERA));

        // refused on the SDK's own prompt: denied, remembered as refused, no system request
        Q1PlatformSDK.requestRecordPermissionIfNeed(permissionCallback());
        tap(dialog(), R.id.btn_cancel);
        assertEquals("denied 录音", got.get(1));
        assertTrue(Q1PlatformSDK.hasRefusalPermission(Manifest.permission.RECORD_AUDIO));

        // the game's own request, denied by the system
        final List<String> inner = new ArrayList<>();
        Q1PlatformSDK.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, new InnerPermissionCallback() {
            @Override public void onPermissionGranted(List<String> l) { inner.add("granted " + l); }
            @Override public void onPermissionDenied(List<String> l) { inner.add("denied " + l); }
            @Override public void onPermissionDeniedPermanently(List<String> l) { inner.add("deniedPermanently " + l); }
        });
        answerPermissions(false);
        assertEquals("deniedPermanently [" + Manifest.permission.READ_PHONE_STATE + "]", inner.get(0));
        assertTrue(Q1PlatformSDK.hasRefusalPermission(Manifest.permission.READ_PHONE_STATE));

        // notifications are the system's switch, on by default
        Q1PlatformSDK.requestNotificationIfNeed(permissionCallback());
        assertEquals("granted ", got.get(2));

        // the way to the system settings
        Q1PlatformSDK.openPermissionSetting(12);
        assertTrue(dialog() instanceof PermissionDialog);
        tap(dialog(), R.id.btn_setting);
        Intent settings = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void privacyViewsAgreeAndRefuse() {
        server.settings().addProperty("privacyPolicyprotocalUrl", "http://game.example/privacy");
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());
        startAgreed();
        assertFalse(Q1PlatformSDK.shouldShowPrivacyPolicy());

        Q1PlatformSDK.showComplianceView(privacyCallback());
        assertTrue(dialog() instanceof UserAgreementDialog);
        tap(dialog(), R.id.btn_agree);
        assertEquals("agreed", got.get(0));

        assertTrue(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());
        Q1PlatformSDK.showChannelPrivacyPolicy(privacyCallback());
        assertTrue(dialog() instanceof PrivacyPolicyDialog);
        tap(dialog(), R.id.btn_agree);
        assertEquals("agreed", got.get(1));
        assertFalse(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());

        // the policy page; unticking its box asks for revocation, cancelling ticks it again
        Q1PlatformSDK.showPrivacyPolicyView();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("http://game.example/privacy", page.getStringExtra("url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        CheckBox box = web.findViewById(R.id.checkbox_web_agree);
        box.setChecked(true);
        box.setChecked(false);
        assertTrue(dialog() instanceof PrivacyGuideDialog);
        tap(dialog(), R.id.btn_cancal);
        assertTrue(box.isChecked());
        // confirming the revocation withdraws the consent and ends the game
        box.setChecked(false);
        List<Integer> exits = exits(() -> tap(dialog(), R.id.btn_ok));
        assertEquals(0, (int) exits.get(0));
        assertTrue(game.isFinishing());
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());

        // refusing the compliance view asks once more; confirming reports refused
        Q1PlatformSDK.showComplianceView(privacyCallback());
        tap(dialog(), R.id.btn_refuse);
        assertTrue(dialog() instanceof PrivacyConfirmDialog);
        tap(dialog(), R.id.btn_ok);
        assertEquals("refused", got.get(2));
    }

    @Test
    public void openLinkStartsWebActivityWithTheUrl() {
        startAgreed();
        Q1PlatformSDK.openLink("http://game.example/news", false);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_content);
        assertEquals("http://game.example/news", shadowOf(view).getLastLoadedUrl());
        assertEquals(android.view.View.GONE, web.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void exitConfirmEndsTheGame() {
        startAgreed();
        Q1PlatformSDK.exitProject();
        Dialog exit = dialog();
        assertTrue(exit instanceof ExitDialog);
        List<Integer> exits = exits(() -> tap(exit, R.id.btn_ok));
        assertTrue(game.isFinishing());
        assertEquals(0, (int) exits.get(0));
    }
}
