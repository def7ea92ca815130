/*
 * Handles the outcome of login, registration and token-refresh requests, with the Builder's
 * loginType, reportType and isAuth deciding the path. On success it clears saved credentials, then
 * rebuilds user info for a refresh, shows the register-success screen for type 6, or completes the
 * login. For positive types it then saves the account and login type and reports one event. On
 * failure it hides the loading view, shows a prompt or toast, tells the game and reports one
 * event. Report checks run in a fixed priority, so when several fields match only the first event
 * is sent.
 */
package com.q1.sdk.callback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.common.util.SpUtils;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.manager.OneKeyLoginService;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;

public class DefaultLoginCallback implements InnerCallback<LoginEntity> {

    private String username;
    private String password;
    private int loginType;
    private int reportType;
    /**
     * The service and its support flag are read once at construction; support chooses between
     * toggling loading visibility or finishing the auth activity and only hiding loading.
     */
    private OneKeyLoginService manager = SdkManager.getOneKeyLoginService();
    boolean support = SdkManager.getOneKeyLoginService().isSupported();
    private boolean isRefreshSession = false;
    private boolean isStorage = false;

    public DefaultLoginCallback() {

    }

    /**
     * Copies every builder field; the log line relies on Builder.toString masking the password.
     */
    public DefaultLoginCallback(DefaultLoginCallback.Builder builder) {
        this.username = builder.userName;
        this.password = builder.passWord;
        this.loginType = builder.loginType;
        this.reportType = builder.reportType;
        this.isRefreshSession = builder.isAuth;
        this.isStorage = builder.isStorage;
        Q1LogUtils.d("login builder:" + builder.toString());
    }

    private void setReport(String event, String msg, int errorCode) {
        ReportHelper.reportEventMap(event, ReportHelper.buildResult(msg, errorCode));
    }

    /**
     * 登录失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    @Override
    public void onFailure(int errorCode, String msg) {
        if (support) {
            manager.setLoadingVisibility(false);
        } else {
            manager.hideLoading();
        }

        SdkFacade facade = SdkManager.getSdkFacade();
        Q1LogUtils.d("login onFailure errorCode:" + errorCode + ",msg:" + msg + "，username：" + username);

        // Codes 2 and 3 store the username as the "account" extra, close the auth activity and
        // show a prompt: 2 reports the no-bound-phone alert, 3 the different-phone alert. Other
        // codes only toast a non-empty message.
        if (errorCode == 2 || errorCode == 3) {
            Q1SdkManager.getInstance().putExtra("account", username);
            manager.finishAuthActivity();
            if (errorCode == 2) {
                ReportHelper.reportEventNoParams(ReportConstants.SHOW_NOBIND_PHONE_ALERT);
            } else {
                ReportHelper.reportEventNoParams(ReportConstants.SHOW_MOBILE_DIFF_BINDPHONE_ALERT);
            }
            facade.showPrompt(errorCode);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                Q1ToastUtils.showTips(msg);
            }
        }
        //回调接入方账号异常结果
        CallbackManager.getInstance().onLoginResult(errorCode, null, msg);

        //前向埋点
        if (isRefreshSession) {
            // Failure priority is refresh, one-key (loginType 3), upgrade register (reportType 2),
            // account (2), phone (1), register (reportType 1), visitor (4); for example, loginType
            // 2 with reportType 2 reports only the upgrade-register failure.
            setReport(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, msg, errorCode);
            return;
        }
        if (loginType == 3) {
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_FAILED, msg, errorCode);
            return;
        }
        if (reportType == 2) {
            setReport(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED, msg, errorCode);
            return;
        }
        if (loginType == 2) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_FAILED, msg, errorCode);
            return;
        }
        if (loginType == 1) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_FAILED, msg, errorCode);
            return;
        }
        if (reportType == 1) {
            setReport(ReportConstants.REQUEST_REGISTER_FAILED, msg, errorCode);
            return;
        }
        if (loginType == 4) {
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_FAILED, msg, errorCode);
            return;
        }
    }

    /**
     * 登录成功
     *
     * @param entity   实体对象
     * @param message 返回信息
     */
    @Override
    public void onSuccess(LoginEntity entity, String message) {
        LoginService loginService = SdkManager.getLoginService();
        //清除登录的账号和密码
        loginService.saveCredentials("", "");
        SpUtils.putBoolean("q1_edit_save", false);
        Q1SdkManager.getInstance().putExtra("isBind", Boolean.FALSE);

        Q1LogUtils.d(loginType + ",login success" + entity.toString());

        if (support) {
            manager.finishAuthActivity();
        } else {
            manager.hideLoading();
        }

        // A refresh success only rebuilds user info and reports; it skips completeLogin, the
        // register screen and account saving.
        if (isRefreshSession) {
            loginService.buildUserInfo(entity);
            ReportHelper.reportEventMap(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResult(message, 0));
            return;
        }

        // Type 6 passes account, password, storage flag and entity to the register-success screen
        // instead of calling completeLogin here.
        if (loginType == 6) {
            RandomRegisterEntity randomRegisterEntity = new RandomRegisterEntity();
            randomRegisterEntity.setAccount(username);
            randomRegisterEntity.setPass(password);
            randomRegisterEntity.setStoragePermission(isStorage);
            randomRegisterEntity.setLoginEntity(entity);
            SdkManager.getSdkFacade().showRegisterSuccess(randomRegisterEntity);
        } else {
            loginService.completeLogin(entity);
        }

        //保存账号和密码信息
        if (loginType > 0) {
            // Only positive login types reach account saving. A visitor login with no username
            // takes the name from user info built from the entity.
            if (loginType == 4 && TextUtils.isEmpty(username)) {
                username = SdkManager.getLoginService().buildUserInfo(entity).getUserName();
            }
            // Types 5 and 6 are saved as 2, and the field itself is overwritten, so later checks
            // see 2. For example, type 6 with reportType 1 reports register success, and with
            // reportType 0 it reports account-login success.
            if (loginType == 5 || loginType == 6) loginType = 2;
            SdkManager.getAccountManager().saveAccount(username, password, System.currentTimeMillis(), loginType, loginService.getUserInfo());
            Q1LogUtils.d("saveLoginType:" + loginType + ",username：" + username);
            Q1SpUtils.saveLoginType(loginType);
        }
        //埋点上报
        if (loginType == 3) {
            // Success priority differs from failure: one-key (3), register (reportType 1), upgrade
            // register (reportType 2), phone (1), account (2), visitor (4).
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_SUC, message, 0);
            return;
        }
        if (reportType == 1) {
            setReport(ReportConstants.REQUEST_REGISTER_SUC, message, 0);
            return;
        }
        if (reportType == 2) {
            setReport(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_SUC, message, 0);
            return;
        }
        if (loginType == 1) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_SUC, message, 0);
            return;
        }
        if (loginType == 2) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_SUC, message, 0);
            return;
        }
        if (loginType == 4) {
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_SUC, message, 0);
            return;
        }
    }

    /**
     * Fields default to null, 0 and false, so any option left unset selects no report branch and
     * skips account saving.
     */
    public static class Builder {
        private String userName;
        private String passWord;
        private int loginType;
        private boolean isAuth;
        private int reportType;
        private boolean isStorage = false;

        public DefaultLoginCallback build() {
            return new DefaultLoginCallback(this);
        }

        public DefaultLoginCallback.Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public DefaultLoginCallback.Builder passWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        public DefaultLoginCallback.Builder loginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public DefaultLoginCallback.Builder isAuth(boolean isAuth) {
            this.isAuth = isAuth;
            return this;
        }

        public DefaultLoginCallback.Builder isStorage(boolean isStorage) {
            this.isStorage = isStorage;
            return this;
        }

        public DefaultLoginCallback.Builder reportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            // The password prints only as "***" or null, so the constructor's log line never shows
            // it.
            return "Builder{" +
                    "userName='" + userName + '\'' +
                    ", passWord='" + (passWord == null ? null : "***") + '\'' +
                    ", loginType=" + loginType +
                    ", isAuth=" + isAuth +
                    ", reportType=" + reportType +
                    ", isStorage=" + isStorage +
                    '}';
        }
    }

}
