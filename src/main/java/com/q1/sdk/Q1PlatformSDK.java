/*
 * Static entry point for the game that holds no state of its own. Every track method forwards its
 * arguments unchanged to the ReportManager singleton. Every other method forwards to the
 * Q1SdkManager singleton. Several names here differ from their targets. For example, the window
 * attach and detach calls drive the float ball, and trackStartEvent maps to reportEvent. The
 * target method, not the name here, decides the behaviour.
 */
package com.q1.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.report.ReportManager;

public class Q1PlatformSDK {

    public static void authentication() {
        Q1SdkManager.getInstance().authentication();
    }

    public static void exitProject() {
        Q1SdkManager.getInstance().exitProject();
    }

    public static SdkConfig getConfig() {
        // Returns the manager's SdkConfig through getSdkConfig; getConfiguration below returns a
        // separate Q1Configuration.
        return Q1SdkManager.getInstance().getSdkConfig();
    }

    public static Q1Configuration getConfiguration() {
        return Q1SdkManager.getInstance().getConfiguration();
    }

    public static int getIdAuth() {
        return Q1SdkManager.getInstance().getIdAuth();
    }

    public static boolean hasPermission(String... permissions) {
        // The varargs arrive as an array and are passed on as one, so a call with no names
        // forwards an empty array.
        return Q1SdkManager.getInstance().hasPermission(permissions);
    }

    public static boolean hasRefusalPermission(String... permissions) {
        // Forwards the same way as hasPermission, but asks the manager's hasRefusalPermission
        // about the list.
        return Q1SdkManager.getInstance().hasRefusalPermission(permissions);
    }

    public static void init(Activity activity, SdkConfig sdkConfig) {
        // The activity and the config go to the manager's init together; setActivity further down
        // passes a new activity on its own.
        Q1SdkManager.getInstance().init(activity, sdkConfig);
    }

    public static boolean isChannelSDK() {
        // Only the case of the name differs from the manager's isChannelSdk.
        return Q1SdkManager.getInstance().isChannelSdk();
    }

    public static boolean isSimulator() {
        return Q1SdkManager.getInstance().isSimulator();
    }

    public static void login() {
        Q1SdkManager.getInstance().login();
    }

    public static void logout() {
        Q1SdkManager.getInstance().logout();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onAttachedToWindow() {
        // Despite its window-callback name, this asks the manager to create its float ball.
        Q1SdkManager.getInstance().createFloatBall();
    }

    public static void onConfigurationChanged(Configuration configuration) {
        Q1SdkManager.getInstance().onConfigurationChanged(configuration);
    }

    public static void onDestroy() {
        Q1SdkManager.getInstance().onDestroy();
    }

    public static void onDetachedFromWindow() {
        // Counterpart of onAttachedToWindow: this calls hideFloatBall on the manager.
        Q1SdkManager.getInstance().hideFloatBall();
    }

    public static void onNewIntent(Intent intent) {
        Q1SdkManager.getInstance().onNewIntent(intent);
    }

    public static void onPause() {
        Q1SdkManager.getInstance().onPause();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the manager; this does not call Advertiser's own
        // onRequestPermissionsResult.
        Q1SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRestart() {
        Q1SdkManager.getInstance().onRestart();
    }

    public static void onResume() {
        Q1SdkManager.getInstance().onResume();
    }

    public static void onStart() {
        Q1SdkManager.getInstance().onStart();
    }

    public static void onStop() {
        Q1SdkManager.getInstance().onStop();
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1SdkManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void openLink(String url, boolean eternal) {
        // This overload has no delayTime; the three-argument form below passes one through.
        Q1SdkManager.getInstance().openLink(url, eternal);
    }

    public static void openLink(String url, boolean eternal, int delayTime) {
        Q1SdkManager.getInstance().openLink(url, eternal, delayTime);
    }

    public static void openPermissionSetting(int type) {
        // The int type goes through unchanged, and nothing is checked here.
        Q1SdkManager.getInstance().openPermissionSetting(type);
    }

    public static void pay(PayParams request) {
        // The PayParams object is handed to the manager as it is.
        Q1SdkManager.getInstance().pay(request);
    }

    public static void register() {
        Q1SdkManager.getInstance().register();
    }

    public static void requestCameraPermissionIfNeed(PermissionCallback callback) {
        Q1SdkManager.getInstance().requestCameraPermissionIfNeed(callback);
    }

    public static void requestNotificationIfNeed(PermissionCallback callback) {
        Q1SdkManager.getInstance().requestNotificationIfNeed(callback);
    }

    public static void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        // The request...IfNeed methods each take only a PermissionCallback; this one takes an
        // explicit permission array and an InnerPermissionCallback.
        Q1SdkManager.getInstance().requestPermissions(permissions, callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        Q1SdkManager.getInstance().requestReadPhoneStatePermissionIfNeed(callback);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        Q1SdkManager.getInstance().requestRecordPermissionIfNeed(callback);
    }

    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        Q1SdkManager.getInstance().requestSdcardPermissionIfNeed(callback);
    }

    public static String sdkVersion() {
        // Maps to the manager's getVersion.
        return Q1SdkManager.getInstance().getVersion();
    }

    public static void setActivity(Activity activity) {
        Q1SdkManager.getInstance().setActivity(activity);
    }

    public static void setEnvironment(int env) {
        // The env value is forwarded without any check.
        Q1SdkManager.getInstance().setEnvironment(env);
    }

    public static void setRadidAndRsid(String radid, String rsid) {
        // Both ids are handed to the manager in a single call.
        Q1SdkManager.getInstance().setRadidAndRsid(radid, rsid);
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        // This is a separate question from shouldShowPrivacyPolicy below, and each maps to its own
        // manager method.
        return Q1SdkManager.getInstance().shouldShowChannelPrivacyPolicy();
    }

    public static boolean shouldShowPrivacyPolicy() {
        return Q1SdkManager.getInstance().shouldShowPrivacyPolicy();
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        Q1SdkManager.getInstance().showChannelPrivacyPolicy(callback);
    }

    public static void showComplianceView(PrivacyPolicyCallback callback) {
        // This shares the PrivacyPolicyCallback type with showChannelPrivacyPolicy, while
        // showPrivacyPolicyView below takes no callback.
        Q1SdkManager.getInstance().showComplianceView(callback);
    }

    public static void showPrivacyPolicyView() {
        Q1SdkManager.getInstance().showPrivacyPolicyView();
    }

    public static void showUserCenter() {
        Q1SdkManager.getInstance().showUserCenter();
    }

    public static void switchAccount() {
        Q1SdkManager.getInstance().switchAccount();
    }

    public static void trackCreateRole(EventParams event) {
        // From here on every method reports through ReportManager; role creation maps to
        // reportCreateRole.
        ReportManager.getInstance().reportCreateRole(event);
    }

    public static void trackEvent(String key, String value) {
        // Takes a raw key and value instead of an EventParams.
        ReportManager.getInstance().trackEvent(key, value);
    }

    public static void trackLevelUp(EventParams event) {
        // Level-ups map to reportUpgrade.
        ReportManager.getInstance().reportUpgrade(event);
    }

    public static void trackPayBegin(EventParams event) {
        ReportManager.getInstance().reportPayBegin(event);
    }

    public static void trackPayCancel(EventParams event) {
        ReportManager.getInstance().reportPayCancel(event);
    }

    public static void trackPayEnd(EventParams event) {
        ReportManager.getInstance().reportPayEnd(event);
    }

    public static void trackPayError(EventParams event) {
        ReportManager.getInstance().reportPayError(event);
    }

    public static void trackRoleLogin(EventParams event) {
        // Role login uses the plain reportLogin, while SDK and user logins go to reportSdkLogin
        // and reportUserLogin.
        ReportManager.getInstance().reportLogin(event);
    }

    public static void trackRoleLoginError(EventParams event) {
        ReportManager.getInstance().reportLoginError(event);
    }

    public static void trackSdkLogin(EventParams event) {
        ReportManager.getInstance().reportSdkLogin(event);
    }

    public static void trackSdkLoginError(EventParams event) {
        ReportManager.getInstance().reportSdkLoginError(event);
    }

    public static void trackSelectServer(EventParams event) {
        ReportManager.getInstance().reportSelectServer(event);
    }

    public static void trackStartEvent(EventParams event) {
        // trackStartEvent maps to the generic reportEvent.
        ReportManager.getInstance().reportEvent(event);
    }

    public static void trackUpdateBegin(String versionCode) {
        // The three update trackers take a version code string rather than an EventParams.
        ReportManager.getInstance().reportUpdateBegin(versionCode);
    }

    public static void trackUpdateEnd(String versionCode) {
        ReportManager.getInstance().reportUpdateEnd(versionCode);
    }

    public static void trackUpdateError(String versionCode) {
        ReportManager.getInstance().reportUpdateError(versionCode);
    }

    public static void trackUserEvent(EventParams event) {
        // Calls saveAndReportLogin, not reportEvent, despite the generic name of this method.
        ReportManager.getInstance().saveAndReportLogin(event);
    }

    public static void trackUserLogin(EventParams event) {
        ReportManager.getInstance().reportUserLogin(event);
    }

    public static void trackUserLoginError(EventParams event) {
        ReportManager.getInstance().reportUserLoginError(event);
    }
}
