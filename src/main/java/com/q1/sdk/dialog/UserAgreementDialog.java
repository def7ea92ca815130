/*
 * First-run privacy consent dialog; showing it resets the three stored policy flags to false.
 * Agreeing records consent, starts reporting and the simulator check, and sets the advertiser
 * privacy status to 1. It then closes the dialog and resumes whatever flow was waiting for
 * consent, chosen from flags kept in preferences. Refusing clears those flags and opens the second
 * confirmation dialog with the same callback.
 */
package com.q1.sdk.dialog;

import android.view.View;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.RuntimeState;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * 用户协议、隐私政策弹框
 */
public class UserAgreementDialog extends BaseTitleDialog {

    /**
     * Optional; without it, agreeing with no pending flow falls through to
     * requestPermissionsThenLogin.
     */
    private PrivacyPolicyCallback callback;

    public UserAgreementDialog(){}

    public UserAgreementDialog(PrivacyPolicyCallback callback) {
        this.callback=callback;
    }
    private SdkFacade sdkController;
    private RuntimeState manager;

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_user_agreement_privacy_policy);
        setCloseVisible(false);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_FIRST_PRI_UI);
        sdkController = SdkManager.getSdkFacade();
        manager = SdkManager.runtimeState();
        // Consent is stored as not given from this point; only the agree handler sets it back to
        // true.
        Q1SpUtils.savePolicy(false);
        Q1SpUtils.saveAgreePrivacyPolicy(false);
        Q1SpUtils.saveRegisterIsChecked(false);
            findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved first so that the reporting and simulator calls that follow run after
                    // consent is recorded.
                    Q1SpUtils.saveAgreePrivacyPolicy(true);

                    Q1SdkManager.getInstance().initReports();
                    ReportHelper.reportEventNoParams(ReportConstants.PRI_CLICK_AGREEMENT_AGREE);
                    ReportManager.getInstance().onAppCreate();
                    Q1SdkManager.getInstance().checkSimulator();

                    Q1LogUtils.d("2 is first:"+Q1SpUtils.hasAgreePrivacyPolicy());
                    Advertiser.getInstance().setPrivacyStatus(1);
                    onCloseClick();
                    // Pending flows are checked in priority order: register, then login in the
                    // stored q1_login_page mode, then one-key login. One-key login also needs the
                    // service to be supported and enabled in config. Each flag that is used is
                    // cleared to false so the flow is not resumed again. With none set, the
                    // callback or the permission-then-login path runs.
                    if (SpUtils.getBoolean("q1_login_register", false)) {
                        onCloseClick();
                        Q1SpUtils.saveRegisterIsChecked(false);
                        sdkController.showRegister();
                        SpUtils.putBoolean("q1_login_register",false);
                    } else if (SpUtils.getBoolean("q1_login", false)) {
                        int loginMode = SpUtils.getInt("q1_login_page");
                        Q1SpUtils.savePolicy(false);
                        sdkController.showLoginDialog(loginMode);
                        SpUtils.putBoolean("q1_login",false);
                    } else {
                        boolean oneKeyAvailable = SdkManager.getOneKeyLoginService().isSupported();
                        boolean oneKeyEnabled = SdkManager.getConfigProvider().isOneKeyLoginEnabled();
                        if (oneKeyAvailable && oneKeyEnabled && SpUtils.getBoolean("q1_onekey_login", false)) {
                            onCloseClick();
                            Q1SpUtils.savePolicy(false);
                            sdkController.showOneKeyLogin();
                            SpUtils.putBoolean("q1_onekey_login", false);
                        } else {
                            if (callback == null) {
                                sdkController.requestPermissionsThenLogin();
                            }else{

                                callback.onAgreed();
                            }
                        }
                    }

                }
            });

            findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportHelper.reportEventNoParams(ReportConstants.PRI_CLICK_AGREEMENT_REFUSE);
                    // Refusal drops every pending flow, so a later consent does not resume one.
                    SpUtils.putBoolean("q1_login_register", false);
                    SpUtils.putBoolean("q1_login", false);
                    SpUtils.putBoolean("q1_onekey_login", false);

                    sdkController.showPrivacyConfirm(callback);
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_policy;
    }
}
