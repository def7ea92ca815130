package com.q1.sdk.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.q1.common.AndroidLibrary;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.helper.PushHelper;
import com.q1.sdk.manager.StatusProvider;
import com.q1.sdk.mender.MenderHelper;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.EmulatorUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.webview.WebActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 核心：全局状态、初始化、生命周期，以及 Q1PlatformSDK 的各项功能
 */
public class Q1SdkManager {

    private static volatile Q1SdkManager sInstance;

    private WeakReference<Activity> mActivity;
    private Application mApplication;
    private Context mContext;
    private SdkConfig mSdkConfig;
    private Q1Configuration mConfiguration;

    private volatile boolean mInitialized = false;
    private volatile boolean mLoggedIn = false;
    private boolean mSimulator = false;

    /**
     * 各界面之间传递的临时数据（account、isBind、freeParams、reportFreeParamsInfo）
     */
    private final Map<String, Object> mExtras = new HashMap<>();

    private PermissionCallback mStoragePermissionCallback;
    private PermissionCallback mPhoneStatePermissionCallback;

    private Q1SdkManager() {
    }

    /**
     * 实现DCL 获取实例
     */
    public static Q1SdkManager getInstance() {
        if (sInstance == null) {
            synchronized (Q1SdkManager.class) {
                if (sInstance == null) {
                    sInstance = new Q1SdkManager();
                }
            }
        }
        return sInstance;
    }

    // ---------------- 初始化 ----------------

    public void init(Activity activity, SdkConfig sdkConfig) {
        if (activity == null) {
            Q1LogUtils.e("init failed, activity is null");
            return;
        }
        if (mInitialized) {
            setActivity(activity);
            return;
        }
        mActivity = new WeakReference<>(activity);
        mApplication = activity.getApplication();
        mSdkConfig = sdkConfig;

        // 公共库：SharedPreferences、meta-data、Toast、日志
        new AndroidLibrary.Builder().logLevel(sdkConfig.getLogLevel()).build().init(activity);
        mContext = mApplication.getApplicationContext();

        // 日志：外部缓存目录的 q1sdk.properties
        StatusProvider properties = SdkManager.getStateManager();
        properties.reload();
        Q1LogUtils.init(properties.getLogLevel(), Q1Utils.getLogCachePath());
        Q1LogUtils.d("Q1SdkManager init, version:" + getVersion() + ", environment:" + sdkConfig.getEnvironment());

        // 热更新
        MenderHelper.init(mApplication);

        // 渠道与推送
        SdkManager.idProvider().checkClipboard(mContext);
        PushHelper.getInstance().init(mApplication);
        if (sdkConfig.getEnvironment() == 5) {
            PushHelper.getInstance().switchDomainAbroad(mContext);
        }

        // 广告 SDK
        Advertiser.getInstance().init(mApplication);
        Advertiser.getInstance().onCreate();

        // 隐私政策
        if (sdkConfig.isNeedPrivacyPolicy() && !Q1SpUtils.hasAgreePrivacyPolicy()) {
            SdkManager.getSdkFacade().checkPrivacyPolicy(new PrivacyPolicyCallback() {
                @Override
                public void onAgreed() {
                    CallbackManager.getInstance().onAgreeResult(true);
                    initAfterPrivacy();
                }

                @Override
                public void onRefused() {
                    CallbackManager.getInstance().onAgreeResult(false);
                }
            });
        } else {
            initReports();
            ReportManager.getInstance().onAppCreate();
            checkSimulator();
            Advertiser.getInstance().setPrivacyStatus(1);
            initAfterPrivacy();
        }
    }

    /**
     * 同意隐私政策之后的初始化
     */
    private void initAfterPrivacy() {
        ReportManager.getInstance().reportOpenSdk();
        SdkManager.runtimeState().collectDeviceInfo();
        SdkManager.getConfigProvider().loadConfig();
        SdkManager.getOneKeyLoginService().init();
        SdkManager.getSdkLifecycle().onInit();
        mInitialized = true;
        Q1LogUtils.d("Q1SdkManager initialized");
    }

    /**
     * 同意隐私政策后启动数据上报（数数）与推送
     */
    public void initReports() {
        ReportManager.getInstance().init(mContext);
        PushHelper.getInstance().submitPrivacyGrantResult(true);
    }

    /**
     * 模拟器检测
     */
    public void checkSimulator() {
        List<PackageInfo> packageInfoList = EmulatorUtils.getPackageInfoList();
        if (packageInfoList == null) {
            return;
        }
        for (PackageInfo packageInfo : packageInfoList) {
            if (EmulatorUtils.compareSimulator(packageInfo.packageName)) {
                mSimulator = true;
                return;
            }
        }
    }

    // ---------------- 状态 ----------------

    public Activity getActivity() {
        return mActivity == null ? null : mActivity.get();
    }

    public void setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mContext;
    }

    public SdkConfig getSdkConfig() {
        return mSdkConfig;
    }

    public Q1Configuration getConfiguration() {
        if (mConfiguration == null) {
            mConfiguration = new Q1Configuration();
        }
        return mConfiguration;
    }

    public Q1Callback getCallback() {
        return mSdkConfig == null ? null : mSdkConfig.getCallback();
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * 环境 4 为测试环境
     */
    public boolean isTestEnvironment() {
        return mSdkConfig != null && mSdkConfig.getEnvironment() == 4;
    }

    public void setEnvironment(int environment) {
        if (mSdkConfig != null) {
            mSdkConfig.setEnvironment(environment);
        }
    }

    public String getVersion() {
        return Q1Utils.getVersion();
    }

    /**
     * 是否渠道 SDK
     */
    public boolean isChannelSdk() {
        return mSdkConfig != null && mSdkConfig.getSdkTypeEnum() == SdkTypeEnum.Channel;
    }

    /**
     * 是否模拟器（checkSimulator 的结果）
     */
    public boolean isSimulator() {
        return mSimulator;
    }

    /**
     * 实名状态：1 已成年，0 未成年或未登录
     */
    public int getIdAuth() {
        return SdkManager.getLoginService().getIdAuth();
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        mLoggedIn = loggedIn;
    }

    public boolean isPrivacyNotAgreed() {
        return !Q1SpUtils.hasAgreePrivacyPolicy();
    }

    public boolean isPrivacyAgreed() {
        return Q1SpUtils.hasAgreePrivacyPolicy();
    }

    public void setRadidAndRsid(String radid, String rsid) {
        SdkManager.idProvider().setRadidAndRsid(radid, rsid);
    }

    // ---------------- 临时数据 ----------------

    public void putExtra(String key, Object value) {
        synchronized (mExtras) {
            mExtras.put(key, value);
        }
    }

    public Object getExtra(String key, Object defValue) {
        synchronized (mExtras) {
            return mExtras.containsKey(key) ? mExtras.get(key) : defValue;
        }
    }

    public void removeExtra(String key) {
        synchronized (mExtras) {
            mExtras.remove(key);
        }
    }

    /**
     * 游客升级：之后的手机登录/一键登录为绑定
     */
    public void prepareGuestUpgrade() {
        putExtra("isBind", true);
    }

    /**
     * 红包页返回（界面由调用方的 back / closePanel / restore 处理）
     */
    public void handleBack() {
        Q1LogUtils.d("redpacket back");
    }

    // ---------------- 账号、支付、界面 ----------------

    /**
     * 登录：有 token 时自动登录，否则拉起登录界面
     */
    public void login() {
        SdkManager.getLoginService().login();
    }

    /**
     * 退出登录（UserManagerImpl.clearLogin 清除 token 与用户信息）
     */
    public void logout() {
        SdkManager.getLoginService().clearLogin();
        ReportManager.getInstance().onLogout();
        setLoggedIn(false);
        SdkManager.getFloatBallService().hideFloatBall();
    }

    public void switchAccount() {
        logout();
        login();
    }

    public void register() {
        SdkManager.getSdkFacade().showRegister();
    }

    /**
     * 实名认证
     */
    public void authentication() {
        SdkManager.getSdkFacade().showAuthentication();
    }

    public void pay(PayParams payParams) {
        putExtra("reportFreeParamsInfo", payParams);
        SdkManager.getFreeManager().pay(payParams);
    }

    /**
     * 用户中心
     */
    public void showUserCenter() {
        SdkManager.getSdkFacade().showUserCenter();
    }

    /**
     * 退出游戏弹框
     */
    public void exitProject() {
        SdkManager.getSdkFacade().showExit();
    }

    public void openLink(String url, boolean eternal) {
        WebActivity.start(getActivity(), url, eternal, 2);
    }

    public void openLink(final String url, final boolean eternal, int delayTime) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openLink(url, eternal);
            }
        }, delayTime);
    }

    /**
     * 悬浮球
     */
    public void createFloatBall() {
        SdkManager.getFloatBallService().createFloatBall(getActivity());
    }

    public void hideFloatBall() {
        SdkManager.getFloatBallService().hideFloatBall();
    }

    // ---------------- 隐私政策 ----------------

    public boolean shouldShowPrivacyPolicy() {
        return !Q1SpUtils.hasAgreePrivacyPolicy();
    }

    public void showComplianceView(PrivacyPolicyCallback callback) {
        SdkManager.getSdkFacade().checkPrivacyPolicy(callback);
    }

    /**
     * 打开隐私政策页面
     */
    public void showPrivacyPolicyView() {
        SdkManager.getSdkFacade().showAgreement(1, 0);
    }

    public boolean shouldShowChannelPrivacyPolicy() {
        return Q1SpUtils.shouldShowChannelPrivacyPolicy();
    }

    public void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        SdkManager.getSdkFacade().showPrivacyPolicy(callback);
    }

    // ---------------- 权限 ----------------

    public boolean hasPermission(String... permissions) {
        return hasPermissions(permissions);
    }

    public boolean hasPermissions(String[] permissions) {
        return SdkManager.getPermissionManager().hasPermissions(permissions);
    }

    /**
     * 是否有被用户拒绝过的权限
     */
    public boolean hasRefusalPermission(String... permissions) {
        for (String permission : permissions) {
            String key = getRefusalKey(permission);
            if (key != null && SpUtils.getInt(key, 0) == -1) {
                return true;
            }
        }
        return false;
    }

    private String getRefusalKey(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "q1_read_storage_per";
        }
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "q1_phone_state_per";
        }
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "q1_camera_per";
        }
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "q1_record_audio_per";
        }
        if ("android.permission.ACCESS_NOTIFICATION_POLICY".equals(permission)) {
            return "q1_notification_policy_per";
        }
        return null;
    }

    public boolean shouldShowPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                return true;
            }
        }
        return false;
    }

    public void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        SdkManager.getPermissionManager().requestPermissions(permissions, callback);
    }

    /**
     * 登录前的权限申请：被拒绝过的不再申请，返回 true 由调用方继续；
     * 否则发起申请并返回 false，结果交给 setStoragePermissionCallback / setPhoneStatePermissionCallback 设置的回调
     */
    public boolean requestPermissions(String[] permissions) {
        if (hasRefusalPermission(permissions)) {
            return true;
        }
        final PermissionCallback callback = permissions.length > 0
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                ? mStoragePermissionCallback : mPhoneStatePermissionCallback;
        requestPermissions(permissions, new InnerPermissionCallback() {
            @Override
            public void onPermissionGranted(List<String> list) {
                if (callback != null) {
                    callback.onPermissionGranted("");
                }
            }

            @Override
            public void onPermissionDenied(List<String> list) {
                if (callback != null) {
                    callback.onPermissionDenied("");
                }
            }

            @Override
            public void onPermissionDeniedPermanently(List<String> list) {
                if (callback != null) {
                    callback.onPermissionDeniedPermanently("");
                }
            }
        });
        return false;
    }

    public void setStoragePermissionCallback(PermissionCallback callback) {
        mStoragePermissionCallback = callback;
    }

    public void setPhoneStatePermissionCallback(PermissionCallback callback) {
        mPhoneStatePermissionCallback = callback;
    }

    public void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        SdkManager.getSdkFacade().requestStoragePermission(callback);
    }

    public void requestRecordPermissionIfNeed(PermissionCallback callback) {
        SdkManager.getSdkFacade().requestRecordAudioPermission(callback);
    }

    public void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        SdkManager.getSdkFacade().requestPhoneStatePermission(callback);
    }

    public void requestCameraPermissionIfNeed(PermissionCallback callback) {
        SdkManager.getSdkFacade().requestCameraPermission(callback);
    }

    public void requestNotificationIfNeed(PermissionCallback callback) {
        SdkManager.getSdkFacade().requestNotificationPermission(callback);
    }

    /**
     * 打开权限设置引导（type 10~14）
     */
    public void openPermissionSetting(int type) {
        SdkManager.getSdkFacade().showPermissionSetting(type);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getPermissionManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Advertiser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getPermissionManager().onActivityResult(requestCode, resultCode, data);
    }

    // ---------------- 生命周期 ----------------

    public void onStart() {
    }

    public void onRestart() {
        PushHelper.getInstance().checkPushStatus();
    }

    public void onResume() {
        ReportManager.getInstance().onResume();
        Advertiser.getInstance().onResume();
    }

    public void onPause() {
        ReportManager.getInstance().onPause();
        Advertiser.getInstance().onPause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        SdkManager.getSdkLifecycle().onDestroy();
        Advertiser.getInstance().onDestroy();
        ReportManager.getInstance().clearSuperProperties();
    }

    public void onNewIntent(Intent intent) {
        PushHelper.getInstance().parseMainPluginPushIntent(intent);
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
