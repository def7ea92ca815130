package com.q1.sdk.core;

import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.impl.AccountManagerImpl;
import com.q1.sdk.impl.ChannelServiceImpl;
import com.q1.sdk.impl.ConfigManager;
import com.q1.sdk.impl.DeviceManager2;
import com.q1.sdk.impl.FloatBallManager;
import com.q1.sdk.impl.FreeManager;
import com.q1.sdk.impl.LoginManagerImpl;
import com.q1.sdk.impl.MobPushManager;
import com.q1.sdk.impl.OnlineTimeManager;
import com.q1.sdk.impl.PermissionManager;
import com.q1.sdk.impl.PropertiesService;
import com.q1.sdk.impl.RedPacketManagerImpl;
import com.q1.sdk.impl.ThinkingReportManager;
import com.q1.sdk.impl.UserManagerImpl;
import com.q1.sdk.impl.ViewManager;
import com.q1.sdk.manager.AccountManager;
import com.q1.sdk.manager.FloatBallService;
import com.q1.sdk.manager.ChannelService;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.EventReporter;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.manager.PayService;
import com.q1.sdk.manager.PermissionService;
import com.q1.sdk.manager.OneKeyLoginService;
import com.q1.sdk.manager.RuntimeState;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.manager.PushService;
import com.q1.sdk.manager.SdkLifecycle;
import com.q1.sdk.manager.RedPacketService;
import com.q1.sdk.manager.StatusProvider;
import com.q1.sdk.registry.ServiceRegistry;
import com.q1.sdk.utils.Q1MetaUtils;

/**
 * 服务定位：按 TAG 从 ServiceRegistry 取出各服务
 * （ServiceRegistry 在第一次取服务时才加载，须在 Q1SdkManager 初始化 context 之后）
 */
public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    private static ServiceRegistry registry;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return instance;
    }

    private static synchronized Object get(String tag) {
        if (registry == null) {
            registry = new ServiceRegistry();
        }
        return registry.getService(tag);
    }

    // ---------------- 界面 ViewManager ----------------

    public static SdkFacade getSdkFacade() {
        return (SdkFacade) get(ViewManager.TAG);
    }

    // ---------------- 配置 ConfigManager ----------------

    public static ConfigProvider getConfigProvider() {
        return (ConfigProvider) get(ConfigManager.TAG);
    }

    // ---------------- 用户登录 UserManagerImpl ----------------

    public static LoginService getLoginService() {
        return (LoginService) get(UserManagerImpl.TAG);
    }

    // ---------------- 一键登录（闪验） LoginManagerImpl ----------------

    public static OneKeyLoginService getOneKeyLoginService() {
        return (OneKeyLoginService) get(LoginManagerImpl.TAG);
    }

    // ---------------- 设备 DeviceManager2 ----------------

    public static RuntimeState runtimeState() {
        return (RuntimeState) get(DeviceManager2.TAG);
    }

    // ---------------- 悬浮球 FloatBallManager ----------------

    public static FloatBallService getFloatBallService() {
        return (FloatBallService) get(FloatBallManager.TAG);
    }

    // ---------------- 其他服务 ----------------

    public static AccountManager getAccountManager() {
        return (AccountManager) get(AccountManagerImpl.TAG);
    }

    public static PermissionService getPermissionManager() {
        return (PermissionService) get(PermissionManager.TAG);
    }

    public static PushService getPushManager() {
        return (PushService) get(MobPushManager.TAG);
    }

    public static EventReporter getReporter() {
        return (EventReporter) get(ThinkingReportManager.TAG);
    }

    public static ChannelService idProvider() {
        return (ChannelService) get(ChannelServiceImpl.TAG);
    }

    public static SdkLifecycle getSdkLifecycle() {
        return (SdkLifecycle) get(OnlineTimeManager.TAG);
    }

    public static StatusProvider getStateManager() {
        return (StatusProvider) get(PropertiesService.TAG);
    }

    public static PayService getFreeManager() {
        return (PayService) get(FreeManager.TAG);
    }

    private static RedPacketService getRedPacketManager() {
        return (RedPacketService) get(RedPacketManagerImpl.TAG);
    }

    // ---------------- 实例方法 ----------------

    /**
     * AES 加密密钥：应用的 appKey（测试环境为 Q1_DEBUG）
     */
    public String getKey() {
        return Q1MetaUtils.appKey();
    }

    public UserInfo getUserInfo() {
        return getLoginService().getUserInfo();
    }

    public boolean isOneKeyLoginAvailable() {
        return getOneKeyLoginService().isSupported();
    }

    /**
     * 是否打开数数的调试日志（q1sdk.properties 的 q1sdk_enable_track_log）
     */
    public boolean isTrackLogEnabled() {
        return getStateManager().isTrackLogEnabled();
    }

    /**
     * 选服后检查红包
     */
    public void onSelectServer() {
        getRedPacketManager().checkRedPacket();
    }

    /**
     * 打开账号/手机登录框时关闭闪验授权页
     */
    public void closeOneKeyLoginPage() {
        getOneKeyLoginService().finishAuthActivity();
    }

    /**
     * 切换到另一种登录前关闭当前所有弹框
     */
    public void prepareLogin() {
        getSdkFacade().dismissAllDialogs();
    }

    /**
     * 闪验页游客登录：显示闪验的 loading
     */
    public void setOneKeyLoginLoading(boolean loading) {
        getOneKeyLoginService().setLoadingVisibility(loading);
    }

    /**
     * 闪验页取消勾选协议：关闭授权页，转到其他登录方式（隐私弹框）
     */
    public void showOtherLogin() {
        getOneKeyLoginService().finishAuthActivity();
    }

    /**
     * 选择账号框的"登录新账号"：重新拉起登录
     */
    public void startNewLogin() {
        getSdkFacade().requestPermissionsThenLogin();
    }

    /**
     * 未成年登录后重新开始防沉迷提示（定时任务随后立即请求防沉迷信息）
     */
    public void requestAddictionInfo() {
        AddictionManager.getInstance().resetFlags();
    }
}
