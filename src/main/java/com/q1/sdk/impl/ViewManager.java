/*
 * Implements the SDK's UI facade. Most screens are shown by building a dialog and handing it to
 * pushDialog, which keeps a back stack so only the top dialog is visible and goBack can bring back
 * the one below. A separate popup stack does the same for SimpleTitleDialog popups, and one
 * loading dialog is tracked apart from both stacks. Changes to the stacks and the loading dialog
 * are posted to the UI thread through bolts Task. Login chains the storage and phone-state
 * permission prompts into startLogin. The post-login checks then run in order: visitor upgrade,
 * mobile binding, password setting, real name and finally checkAddiction, which clears the dialog
 * stack.
 */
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
import com.q1.sdk.dialog.PayAuthenticationDialog;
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
import com.q1.sdk.dialog.UserAgreementDialog;
import com.q1.sdk.dialog.PromptDialog;
import com.q1.sdk.dialog.QrCodeDialog;
import com.q1.sdk.dialog.RegisterSuccessDialog;
import com.q1.sdk.dialog.RegisterTipDialog;
import com.q1.sdk.dialog.ResetPasswordDialog;
import com.q1.sdk.dialog.EncounterProblemsDialog;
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

    /**
     * Back stack of dialogs shown through pushDialog. The top entry is the visible one; lower
     * entries are dismissed but kept so goBack can show them again. It is changed only inside
     * tasks run on the UI thread.
     */
    private final Stack<Dialog> dialogStack = new Stack<>();
    /**
     * Popup stack used only by pushPopup and dismissAllPopups. It is independent of dialogStack,
     * so dismissAllDialogs leaves popups open and dismissAllPopups leaves dialogs open.
     */
    private final Stack<SimpleTitleDialog> popupStack = new Stack<>();

    /**
     * The single loading dialog. It is null until the first showLoading call, and showLoading
     * replaces it whenever it is not showing.
     */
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

    /**
     * Removes the fragment that showUserCenter added under the same tag. The persisted flag is set
     * to false even when no such fragment is found.
     */
    @Override
    public void hideUserCenter() {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("UserCenterFragment");
        if (fragment != null) {
            activity.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
        SpUtils.putBoolean("q1_show_user_center", false);
    }

    @Override
    public void goBack() {
        // Runs on the UI thread. With two or more dialogs it dismisses and removes the top one,
        // then shows the one below. For example, a stack of [Login, FindPassword] becomes [Login]
        // and the login dialog reappears. With one dialog or none, the whole stack is cleared.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (hasMultipleDialogs()) {
                    // 关闭当前
                    dialogStack.pop().dismiss();
                    // 显示回退的
                    dialogStack.peek().show();
                } else {
                    dismissAllDialogs();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * True only when at least two dialogs are stacked, which is the case where goBack has a dialog
     * to return to.
     */
    public boolean hasMultipleDialogs() {
        return dialogStack.size() > 1;
    }

    @Override
    public void dismissAllDialogs() {
        // Pops and dismisses every stacked dialog on the UI thread, leaving the stack empty.
        // Popups and the loading dialog are not touched.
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
        // The current top dialog is only hidden, not removed, so goBack can show it again later.
        // The new dialog is then pushed and shown unless it is already showing. Pushing an
        // instance that is already in the stack adds a second entry for it.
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
    public void showRuleDescription(String url) {
        pushDialog(new RuleDescriptionDialog(url));
    }

    @Override
    public void showSetAccount(String code) {
        pushDialog(new SetAccountDialog(code));
    }

    @Override
    public void showLoginDialog(int mode) {
        pushDialog(new LoginDialog(mode));
    }

    @Override
    public void showPermissionSetting(int type) {
        pushDialog(new PermissionDialog(type));

    }

    @Override
    public void showSwitchAccount(boolean showBack) {
        pushDialog(new SwitchDialog(showBack));
    }

    /**
     * The type selects the URL. 0 gives the user agreement, 1 the privacy policy, 2 the user
     * center and 3 the child policy. Any other value leaves page empty, and WebActivity is still
     * started. pageType is only logged and passed on.
     */
    @Override
    public void showAgreement(int type, int pageType) {
        ConfigProvider config = SdkManager.getConfigProvider();
        String page = "";
        if (type == 0) {
            page = config.getUserAgreementUrl();
        }
        if (type == 1) {
            page = config.getPrivacyPolicyUrl();
        }
        if (type == 2) {
            page = config.getUserCenter();
        }
        if (type == 3) {
            page = config.getChildPolicyUrl();
        }
        Log.d("showAgreement", "page_type" + pageType);
        WebActivity.start(Q1SdkManager.getInstance().getActivity(), page, true, 2, pageType);
    }

    @Override
    public void showWalletWithdraw(int type, WalletWayEntity entity) {
        pushDialog(new WalletWithdrawDialog(type, entity));
    }

    @Override
    public void showRegisterTip(int type, String account) {
        pushDialog(new RegisterTipDialog(type, account));
    }

    @Override
    public void showPrivacyGuide(Activity activity, PrivacyPolicyCallback callback) {
        pushDialog(new PrivacyGuideDialog(activity, callback));
    }

    @Override
    public void showRegisterSuccess(RandomRegisterEntity entity) {
        pushDialog(new RegisterSuccessDialog(entity));
    }

    /**
     * Nothing is shown when the user name is empty. A name that MatcherUtils.isNumber11 accepts is
     * masked with StringUtil.getStarMobile before the toast.
     */
    @Override
    public void showWelcomeTip(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            String userName = userInfo.getUserName();
            if (MatcherUtils.isNumber11(userName)) {
                userName = StringUtil.getStarMobile(userName);
            }
            Q1ToastUtils.showWelcomeTip(userName);
        }
    }

    @Override
    public void dismissAllPopups() {
        // Pops and dismisses every popup on the UI thread. The dialog stack is left as it is.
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
    public void showAddiction(AddictionEntity entity) {
        pushDialog(new AddictionDialog(entity));
    }

    @Override
    public void pay(PayParams payParams) {

        pushDialog(new PaymentMethodDialog(payParams));
    }

    @Override
    public void showMessage(String url) {
        pushDialog(new MessageDialog(url));
    }

    @Override
    public void showEncounterProblems() {
        pushDialog(new EncounterProblemsDialog());
    }

    @Override
    public void showAddictionWelcomeTip(String text) {
        Q1ToastUtils.showAddictionWelcomeTip(text);
    }

    @Override
    public void showPasswordBind(String account) {
        pushDialog(new PasswordBindDialog(account));
    }

    @Override
    public void showResetPassword(String userName, String code) {
        pushDialog(new ResetPasswordDialog(userName, code));
    }

    @Override
    public void showPrivacyPolicy(PrivacyPolicyCallback callback) {
        pushDialog(new PrivacyPolicyDialog(callback));
    }

    @Override
    public void requestNotificationPermission(final PermissionCallback callback) {
        // The request event is reported with a fresh uuid on every call, even when the permission
        // is already held. If it is held, the callback is granted at once with an empty string and
        // no dialog appears. Otherwise a pre-permission dialog carries the callback.
        ReportManager.getInstance().trackEventWithoutCommonProperties(ReportConstants.PUSH_REQUEST_AUTH, GsonUtils.toJson(MapBuilder.of(ReportConstants.UUID, Q1Utils.uuid())));
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_NOTIFICATION)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(14, callback));
        }
    }

    @Override
    public void showPrivacyConfirm(PrivacyPolicyCallback callback) {
        pushDialog(new PrivacyConfirmDialog(callback));
    }

    @Override
    public void requestRecordAudioPermission(final PermissionCallback callback) {
        // Same check-then-prompt pattern as the notification request, but no event is reported.
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(11, callback));

        }
    }

    @Override
    public void checkPrivacyPolicy(PrivacyPolicyCallback callback) {
        pushDialog(new UserAgreementDialog(callback));
    }

    @Override
    public void requestCameraPermission(final PermissionCallback callback) {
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

    /**
     * Works like pushDialog for popups: the previous popup is hidden but kept. Unlike pushDialog,
     * show is called without checking isShowing.
     */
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
    public void requestStoragePermission(final PermissionCallback callback) {
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(10, callback));
        }
    }

    @Override
    public void showFindPassword(String account) {
        pushDialog(new FindPasswordDialog(account));
    }

    @Override
    public void requestPhoneStatePermission(final PermissionCallback callback) {
        if (SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE)) {
            callback.onPermissionGranted("");
        } else {
            pushDialog(new PrePermissionDialog(12, callback));
        }
    }

    @Override
    public void showCaptchaBind(String accountNumber, String password) {
        pushDialog(new CaptchaBindDialog(accountNumber, password));
    }

    @Override
    public void showWithdrawal() {
        pushDialog(new WithdrawalDialog());
    }

    @Override
    public void showPrompt(int type) {
        // This dialog is shown directly and never pushed, so goBack and dismissAllDialogs do not
        // close it.
        new PromptDialog(type).show();
    }

    @Override
    public void showSelectAccount() {
        pushDialog(new SelectAccountDialog());
    }

    @Override
    public void showWalletDetails() {
        pushDialog(new WalletDetailsDialog());
    }

    @Override
    public void hideLoading() {
        // Does nothing when no loading dialog exists or it is already hidden. The reference is
        // kept and is replaced on the next showLoading.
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
    public void showLoading() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Returning early here keeps a second loading dialog from being created while one
                // is visible. Any hidden or missing one is replaced by a new instance.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    return null;
                }
                loadingDialog = new LoadingDialog();
                loadingDialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Step after login for accounts that reach it. The bind-phone dialog appears when the config
     * requires mobile binding and the user has none. Otherwise the chain continues to the password
     * check.
     */
    private void checkMobileBinding(UserInfo userInfo) {
        if (getConfig().needBindMobileRegister() && !userInfo.isBindMobile()) {
            pushDialog(new BindPhoneDialog());
        } else {
            checkPasswordSetting();
        }
    }

    private void checkPasswordSetting() {
        UserInfo userInfo = getLoginService().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // mobileRegister equal to 1 means no password is required; any other value requires one.
        // For example, mobileRegister 2 gives passwordRequired 1, so a user without a password is
        // sent to SetPassword instead of the real-name check.
        int passwordRequired = getConfig().getMobileRegister() == 1 ? 0 : 1;
        if (passwordRequired != 0 && !userInfo.isPassWord()) {
            showSetPassword();
        } else {
            checkRealName();
        }
    }

    private ConfigProvider getConfig() {
        return SdkManager.getConfigProvider();
    }

    @Override
    public void showPrivacyPolicy() {
        pushDialog(new PrivacyPolicyDialog());
    }

    @Override
    public void showRegister() {
        pushDialog(new AccountRegisterDialog());
    }

    /**
     * A null user gets a toast and the checks stop. A visitor with upgrade disabled goes straight
     * to checkAddiction, and a visitor with upgrade enabled sees the upgrade dialog. Every other
     * user goes through binding, then password, then real name, and each step can stop early to
     * show its own dialog.
     */
    @Override
    public void checkAfterLogin() {
        LoginService loginService = getLoginService();

        UserInfo userInfo = loginService.getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        if (userInfo.isVisitor() && !getConfig().needVisitorUpgrade()) {
            checkAddiction();
        } else if (userInfo.isVisitor() && getConfig().needVisitorUpgrade()) {
            showVisitorUpgrade();
        } else {
            checkMobileBinding(userInfo);
        }
    }

    private LoginService getLoginService() {
        return SdkManager.getLoginService();
    }


    /**
     * Same as checkAfterLogin, except that a visitor who would need an upgrade falls into the
     * binding chain instead of seeing the upgrade dialog.
     */
    @Override
    public void checkAfterLoginWithoutUpgrade() {
        LoginService loginService = getLoginService();
        UserInfo userInfo = loginService.getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        if (userInfo.isVisitor() && !getConfig().needVisitorUpgrade()) {
            checkAddiction();
        } else {
            checkMobileBinding(userInfo);
        }
    }

    @Override
    public void requestPermissionsThenLogin() {
        // 先判断有没有权限,有权限就执行，没有权限申请
        boolean hasStoragePermission = Q1SdkManager.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD);
        // The callback is registered before the request, so a denial, a permanent denial or a
        // grant all move on to the phone-state step. The flow continues right away when the
        // permission is held or requestPermissions returns true.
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
        if (hasStoragePermission || Q1SdkManager.getInstance().requestPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            requestPhoneStateThenLogin();
        }
    }

    private void requestPhoneStateThenLogin() {
        // Same pattern for phone state: every callback outcome, an existing grant or a true return
        // from requestPermissions all lead to startLogin.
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
        // Addiction flags are reset before a new login. The saved login type is then used as the
        // login dialog's mode unless one-key login is chosen below.
        AddictionManager.getInstance().resetFlags();
        int loginType = Q1SpUtils.getLoginType();
        boolean canSupportOneLogin = SdkManager.getOneKeyLoginService().isSupported();
        boolean oneKeyLogin = SdkManager.getConfigProvider().isOneKeyLoginEnabled();
        Q1LogUtils.d("loginType:" + loginType + ",support:" + canSupportOneLogin + ",needOneKeyLogin" + oneKeyLogin);
        // 上次为一键登录(3)且支持一键登录时直接拉起一键登录
        if (canSupportOneLogin && oneKeyLogin && loginType == 3) {
            showOneKeyLogin();
        } else {
            showLoginDialog(loginType);
        }
    }

    @Override
    public void checkRealName() {
        LoginService loginService = getLoginService();
        final UserInfo userInfo = loginService.getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // 是否成年
        boolean isAdult = userInfo.getNoneKid() != 0;
        // 是否未完成实名认证
        boolean notRealNameVerified = userInfo.getReadNameStatus() != 2;
        if (getConfig().isRealNameOptional()) {
            if (isAdult) {
                checkAddiction();
            } else {
                if (notRealNameVerified) {
                    showAuthentication();
                } else {
                    checkAddiction();
                }
            }
        } else {
            checkAddiction();
        }
    }

    @Override
    public void showVisitorUpgrade() {
        pushDialog(new VisitorUpgradeDialog());
    }

    @Override
    public void showPayAuthentication() {
        pushDialog(new PayAuthenticationDialog());
    }

    @Override
    public void showAuthentication() {
        pushDialog(new AuthenticationDialog());
    }


    @Override
    public void showSetPassword() {
        pushDialog(new SetPasswordDialog());
    }

    /**
     * The early return on an existing tagged fragment means repeated calls add only one user
     * center. It is added over the current activity's android.R.id.content, and the persisted flag
     * is set to true.
     */
    @Override
    public void showUserCenter() {
        Activity activity = Q1SdkManager.getInstance().getActivity();
        if (activity.getFragmentManager().findFragmentByTag("UserCenterFragment") != null) {
            return;
        }
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment(), "UserCenterFragment").commit();
        SpUtils.putBoolean("q1_show_user_center", true);
    }

    @Override
    public void showGuide() {
        pushDialog(new GuideDialog());

    }

    @Override
    public void showExit() {
        pushDialog(new ExitDialog());
    }

    @Override
    public void showNotice() {
        pushDialog(new NoticeDialog());
    }

    /**
     * The dialog stack is cleared first, and that step is posted to the UI thread. The check stops
     * when the extra freeParams is present or the user is null. noneKid 1 reports the unlimited
     * event and shows the welcome tip. Any other value reports the limited event and shows the
     * welcome tip unless the config asks for addiction checks.
     */
    @Override
    public void checkAddiction() {
        dismissAllDialogs();
        if (Q1SdkManager.getInstance().getExtra("freeParams", null) != null) {
            return;
        }
        UserInfo userInfo = SdkManager.getLoginService().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        Q1LogUtils.d(userInfo.getNoneKid() + "needShowAddiction:" + SdkManager.getConfigProvider().needShowAddiction());
        // Any earlier schedule is stopped before the user type is checked, so a new login never
        // keeps an old timer running.
        AddictionManager.getInstance().stopSchedule();
        if (userInfo.getNoneKid() == 1) {
            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_FALSE);
            showWelcomeTip(userInfo);
        } else {
            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_TRUE);
            if (!SdkManager.getConfigProvider().needShowAddiction()) {
                showWelcomeTip(userInfo);
            } else {
                // 未成年用户：请求防沉迷信息并开始定时检查
                Q1LogUtils.d("user is children userid :" + userInfo.getUserId() + ",addiction userid:");
                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_REQUEST);
                SdkManager.getInstance().requestAddictionInfo();
                // 300000 ms is a five-minute interval for the recurring addiction check.
                AddictionManager.getInstance().startSchedule(300000L);
            }
        }
    }

    @Override
    public void showOneKeyLogin() {
        SdkManager.getOneKeyLoginService().openLoginAuth();
    }

    @Override
    public void showLogin() {
        requestPermissionsThenLogin();
    }
}
