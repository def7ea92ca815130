package com.q1.sdk.impl;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.dialog.AccountRegisterDialog;
import com.q1.sdk.dialog.AddictionDialog;
import com.q1.sdk.dialog.AuthenticationDialog;
import com.q1.sdk.dialog.AuthenticationDialog2;
import com.q1.sdk.dialog.BindPhoneDialog;
import com.q1.sdk.dialog.CaptchaBindDialog;
import com.q1.sdk.dialog.ExitDialog;
import com.q1.sdk.dialog.FindPasswordDialog;
import com.q1.sdk.dialog.GuideDialog;
import com.q1.sdk.dialog.LoadingDialog;
import com.q1.sdk.dialog.LoginDialog;
import com.q1.sdk.dialog.MessageDialog;
import com.q1.sdk.dialog.NoRoleDialog;
import com.q1.sdk.dialog.NoticeDialog;
import com.q1.sdk.dialog.PasswordBindDialog;
import com.q1.sdk.dialog.PaymentMethodDialog;
import com.q1.sdk.dialog.PermissionDialog;
import com.q1.sdk.dialog.PrePermissionDialog;
import com.q1.sdk.dialog.PrivacyConfirmDialog;
import com.q1.sdk.dialog.PrivacyGuideDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog;
import com.q1.sdk.dialog.PrivacyPolicyDialog2;
import com.q1.sdk.dialog.PromptDialog;
import com.q1.sdk.dialog.QrCodeDialog;
import com.q1.sdk.dialog.RegisterSuccessDialog;
import com.q1.sdk.dialog.RegisterTipDialog;
import com.q1.sdk.dialog.ResetPasswordDialog;
import com.q1.sdk.dialog.ResetPasswordDialog2;
import com.q1.sdk.dialog.RuleDescriptionDialog;
import com.q1.sdk.dialog.SelectAccountDialog;
import com.q1.sdk.dialog.SetAccountDialog;
import com.q1.sdk.dialog.SetPasswordDialog;
import com.q1.sdk.dialog.SimpleTitleDialog;
import com.q1.sdk.dialog.SwitchDialog;
import com.q1.sdk.dialog.TipDialog;
import com.q1.sdk.dialog.VisitorUpgradeDialog;
import com.q1.sdk.dialog.WalletDetailsDialog;
import com.q1.sdk.dialog.WalletWithdrawDialog;
import com.q1.sdk.dialog.WithdrawalDialog;
import com.q1.sdk.dialog.WithdrawalRecordDialog;
import com.q1.sdk.ui.user.UserCenterFragment;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.WebActivity;

import java.util.Stack;
import java.util.concurrent.Callable;

/**
 * Description: Dialog 管理器
 * 跳转管理器
 */

public class ViewManager implements SdkFacade {

    public static final String TAG = "ViewManager";

    private final Stack<Dialog> dialogStack = new Stack<>();
    private final Stack<SimpleTitleDialog> popupStack = new Stack<>();

    private LoadingDialog loadingDialog;

    @Override
    public void showWithdrawalRecord() {
        pushDialog(new WithdrawalRecordDialog());
    }

    @Override
    public void showNoRole() {
        pushDialog(new NoRoleDialog());
    }

    @Override
    public void showQrCode() {
        pushDialog(new QrCodeDialog());
    }

    @Override
    public void hidePayPanel() {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("UserCenterFragment");
        if (fragment != null) {
            activity.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
        SpUtils.putBoolean("q1_show_user_center", false);
    }

    @Override
    public void showAgreement() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (hasMultipleDialogs()) {
                    // 关闭当前
                    dialogStack.pop().dismiss();
                    // 显示回退的
                    dialogStack.peek().show();
                } else {
                    initSdk();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public boolean hasMultipleDialogs() {
        return dialogStack.size() > 1;
    }

    @Override
    public void initSdk() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                while (!dialogStack.isEmpty()) {
                    Dialog dialog = dialogStack.pop();
                    dialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void pushDialog(Dialog dialog) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (!dialogStack.isEmpty()) {
                    Dialog topDialog = dialogStack.peek();
                    topDialog.dismiss();
                }
                dialogStack.push(dialog);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    @Override
    public void setServerId(String url) {
        pushDialog(new RuleDescriptionDialog(url));
    }

    @Override
    public void setRoleName(String url) {
        pushDialog(new SetAccountDialog(url));
    }

    @Override
    public void setMode(int mode) {
        pushDialog(new LoginDialog(mode));
    }

    @Override
    public void setLevel(int permission) {
        pushDialog(new PermissionDialog(permission));

    }

    @Override
    public void setDebugMode(boolean pause) {
        pushDialog(new SwitchDialog(pause));
    }

    @Override
    public void setScreenSize(int type, int pageType) {
        ConfigProvider config = SdkManager.getConfigProvider();
        String page = "";
        if (type == 0) {
            page = config.getUserAgreementUrl();
        }
        if (type == 1) {
            page = config.getPrivacyPolicyUrl();
        }
        if (type == 2) {
            page = config.getUserCenter2();
        }
        if (type == 3) {
            page = config.getChildPolicyUrl();
        }
        Log.d("showAgreement", "page_type" + pageType);
        WebActivity.start(Q1SdkManager.getInstance().getActivity(), page, true, 2, pageType);
    }

    @Override
    public void setWalletWay(int status, WalletWayEntity entity) {
        pushDialog(new WalletWithdrawDialog(status, entity));
    }

    @Override
    public void setConfig(int enab, String type) {
        pushDialog(new RegisterTipDialog(enab, type));
    }

    @Override
    public void showPrivacyPolicy(Activity activity, PrivacyPolicyCallback callback) {
        pushDialog(new PrivacyGuideDialog(activity, callback));
    }

    @Override
    public void registerRandomAccount(RandomRegisterEntity t) {
        pushDialog(new RegisterSuccessDialog(t));
    }

    @Override
    public void  setUserInfo(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            String userName = userInfo.getUserName();
            if (MatcherUtils.isNumber11(userName)) {
                userName = StringUtil.getStarMobile(userName);
            }
            Q1ToastUtils.showWelcomeTip(userName);
        }
    }

    @Override
    public void exitGame() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                while (!popupStack.isEmpty()) {
                    popupStack.pop().dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void setAddictionInfo(AddictionEntity entity) {
        pushDialog(new AddictionDialog(entity));
    }

    @Override
    public void pay(PayParams payParams) {

        pushDialog(new PaymentMethodDialog(payParams));
    }

    @Override
    public void setToken(String entity) {
        pushDialog(new MessageDialog(entity));
    }

    @Override
    public void checkUpdate() {
        pushDialog(new ResetPasswordDialog2());
    }

    @Override
    public void setNickname(String value) {
        Q1ToastUtils.showAddictionWelcomeTip(value);
    }

    @Override
    public void setChannel(String value) {
        pushDialog(new PasswordBindDialog(value));
    }

    @Override
    public void setExtra(String key, String value) {
        pushDialog(new ResetPasswordDialog(key, value));
    }

    @Override
    public void addPrivacyListener(PrivacyPolicyCallback evn) {
        pushDialog(new PrivacyPolicyDialog(evn));
    }

    @Override
    public void onPermissionGranted(final PermissionCallback callback) {
        ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_REQUEST_AUTH, GsonUtils.toJson(MapBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_NOTIFICATION)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(14, callback));
        }
    }

    @Override
    public void removePrivacyListener(PrivacyPolicyCallback evn) {
        pushDialog(new PrivacyConfirmDialog(evn));
    }

    @Override
    public void checkPermission(final PermissionCallback callback) {
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(11, callback));

        }
    }

    @Override
    public void checkPrivacyPolicy(PrivacyPolicyCallback evn) {
        pushDialog(new PrivacyPolicyDialog2(evn));
    }

    @Override
    public void onPermissionDenied(final PermissionCallback callback) {
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_CAMERA)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(13, callback));
        }
    }

    @Override
    public void showTipDialog(int type) {
        pushDialog(new TipDialog(type));
    }

    public void pushPopup(SimpleTitleDialog dialog) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (!popupStack.isEmpty()) {
                    SimpleTitleDialog topPopup = popupStack.peek();
                    topPopup.dismiss();
                }
                popupStack.push(dialog);
                dialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void requestPermission(final PermissionCallback callback) {
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(10, callback));
        }
    }

    @Override
    public void setAppId(String url) {
        pushDialog(new FindPasswordDialog(url));
    }

    @Override
    public void cancelPermission(final PermissionCallback callback) {
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(12, callback));
        }
    }

    @Override
    public void setAppKeys(String accountNumber, String password) {
        pushDialog(new CaptchaBindDialog(accountNumber, password));
    }

    @Override
    public void reportCrash() {
        pushDialog(new WithdrawalDialog());
    }

    @Override
    public void setOrientation(int type) {
        new PromptDialog(type).show();
    }

    @Override
    public void openWebView() {
        pushDialog(new SelectAccountDialog());
    }

    @Override
    public void closeWebView() {
        pushDialog(new WalletDetailsDialog());
    }

    @Override
    public void startGame() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void logoutUser() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    return null;
                }
                loadingDialog = new LoadingDialog();
                loadingDialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void checkMobileBinding(UserInfo userInfo) {
        if (getConfig().needBindMobileRegister() && !userInfo.isBindMobile()) {
            pushDialog(new BindPhoneDialog());
        } else {
            checkPasswordSetting();
        }
    }

    private void checkPasswordSetting() {
        UserInfo userInfo = getUserRepository().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        int imei = getConfig().getMobileRegister2() == 1 ? 0 : 1;
        if (imei != 0 && !userInfo.isPassWord()) {
            openUserCenter();
        } else {
            onDestroyView();
        }
    }

    private ConfigProvider getConfig() {
        return SdkManager.getConfigProvider();
    }

    @Override
    public void onPause() {
        pushDialog(new PrivacyPolicyDialog());
    }

    @Override
    public void openForum() {
        pushDialog(new AccountRegisterDialog());
    }

    @Override
    public void onStart() {
        LoginService loginService = getUserRepository();

        UserInfo userInfo = loginService.getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        if (userInfo.isVisitor() && !getConfig().needVisitorUpgrade()) {
            showFloatWindow();
        } else if (userInfo.isVisitor() && getConfig().needVisitorUpgrade()) {
            openCustomerService();
        } else {
            checkMobileBinding(userInfo);
        }
    }

    private LoginService getUserRepository() {
        return SdkManager.getLoginService();
    }


    @Override
    public void onStop() {
        LoginService loginService = getUserRepository();
        UserInfo userInfo = loginService.getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        if (userInfo.isVisitor() && !getConfig().needVisitorUpgrade()) {
            showFloatWindow();
        } else {
            checkMobileBinding(userInfo);
        }
    }

    @Override
    public void onCreateView() {
        // 先判断有没有权限,有权限就执行，没有权限申请
        boolean readPhoneState = Q1SdkManager.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD);
        Q1SdkManager.getInstance().setStoragePermissionCallback(new PermissionCallback() {
            @Override
            public void onPermissionDenied(String s) {
                requestPhoneStateThenLogin();
            }

            @Override
            public void onPermissionDeniedPermanently(String s) {
                requestPhoneStateThenLogin();
            }

            @Override
            public void onPermissionGranted(String s) {
                requestPhoneStateThenLogin();
            }
        });
        if (readPhoneState || Q1SdkManager.getInstance().requestPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            requestPhoneStateThenLogin();
        }
    }

    private void requestPhoneStateThenLogin() {
        Q1SdkManager.getInstance().setPhoneStatePermissionCallback(new PermissionCallback() {
            @Override
            public void onPermissionDenied(String s) {
                startLogin();
            }

            @Override
            public void onPermissionDeniedPermanently(String s) {
                startLogin();
            }

            @Override
            public void onPermissionGranted(String s) {
                startLogin();
            }
        });
        boolean readPhoneState = Q1SdkManager.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE);
        if (readPhoneState || Q1SdkManager.getInstance().requestPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE)) {
            startLogin();
        }
    }

    private void startLogin() {
        AddictionManager.getInstance().resetFlags();
        int login = Q1SpUtils.getLoginType();
        boolean canSupportOneLogin = SdkManager.getRealNameService().isRestricted();
        boolean oneKeyLogin = SdkManager.getConfigProvider().isLoginType3Enabled();
        Q1LogUtils.d("loginType:" + login + ",support:" + canSupportOneLogin + ",needOneKeyLogin" + oneKeyLogin);
        // 上次为一键登录(3)且支持一键登录时直接拉起一键登录
        if (canSupportOneLogin && oneKeyLogin && login == 3) {
            hideFloatWindow();
        } else {
            setMode(login);
        }
    }

    @Override
    public void onDestroyView() {
        LoginService loginService = getUserRepository();
        final UserInfo userInfo = loginService.getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // 是否成年
        boolean nosNeedPermission = userInfo.getNoneKid() != 0;
        // 是否未完成实名认证
        boolean hasReadPermission = userInfo.getReadNameStatus() != 2;
        if (getConfig().isRealNameOptional()) {
            if (nosNeedPermission) {
                showFloatWindow();
            } else {
                if (hasReadPermission) {
                    clearSdkCache();
                } else {
                    showFloatWindow();
                }
            }
        } else {
            showFloatWindow();
        }
    }

    @Override
    public void openCustomerService() {
        pushDialog(new VisitorUpgradeDialog());
    }

    @Override
    public void refreshToken() {
        pushDialog(new AuthenticationDialog2());
    }

    @Override
    public void clearSdkCache() {
        pushDialog(new AuthenticationDialog());
    }


    @Override
    public void openUserCenter() {
        pushDialog(new SetPasswordDialog());
    }

    @Override
    public void showSplash() {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        if (activity.getFragmentManager().findFragmentByTag("UserCenterFragment") != null) {
            return;
        }
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment(), "UserCenterFragment").commit();
        SpUtils.putBoolean("q1_show_user_center", true);
    }

    @Override
    public void hideSplash() {
        pushDialog(new GuideDialog());

    }

    @Override
    public void onBackPressed() {
        pushDialog(new ExitDialog());
    }

    @Override
    public void showNotice() {
        pushDialog(new NoticeDialog());
    }

    @Override
    public void showFloatWindow() {
        initSdk();
        if (Q1SdkManager.getInstance().getExtra("freeParams", null) != null) {
            return;
        }
        UserInfo userInfo = SdkManager.getLoginService().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        Q1LogUtils.d(userInfo.getNoneKid() + "needShowAddiction:" + SdkManager.getConfigProvider().needShowAddiction());
        AddictionManager.getInstance().stopSchedule();
        if (userInfo.getNoneKid() == 1) {
            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_FALSE);
            setUserInfo(userInfo);
        } else {
            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_TRUE);
            if (!SdkManager.getConfigProvider().needShowAddiction()) {
                setUserInfo(userInfo);
            } else {
                // 未成年用户：请求防沉迷信息并开始定时检查
                Q1LogUtils.d("user is children userid :" + userInfo.getUserId() + ",addiction userid:");
                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_REQUEST);
                SdkManager.getInstance().requestAddictionInfo();
                AddictionManager.getInstance().startSchedule(300000L);
            }
        }
    }

    @Override
    public void hideFloatWindow() {
        SdkManager.getRealNameService().clearCache();
    }

    @Override
    public void onResume() {
        onCreateView();
    }
}
