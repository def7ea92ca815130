/*
 * Collects an account name and password, validates them locally and submits an account
 * registration, optionally in bind mode. When the config enables random-password fill, it
 * pre-fills a stored or server-recommended account and password, and two text watchers track
 * whether the user has changed them; that flag decides the login type sent with the registration.
 * Losing focus on the account field checks whether the account exists. For a new 11-digit mobile
 * it may run a one-key local-number check and then show a register tip. Views and providers are
 * looked up once in initData, and every other method relies on them.
 */
package com.q1.sdk.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;
import com.q1.sdk.widget.ProtocolTextView;

import org.json.JSONObject;

/**
 * 账号注册弹出框
 */
public class AccountRegisterDialog extends BaseTitleDialog {

    private LineEditText accountEdit;
    private String account;

    private PasswordEditText passwordEdit;
    private CheckBox protocolCheckBox;
    private ProtocolTextView protocolText;
    private LinearLayout protocolLayout;

    private ConfigProvider sdkConfig;
    /**
     * Set in initData from the storage permission check, only when random-password fill is on;
     * otherwise it stays false.
     */
    private Boolean isStorage = false;

    /**
     * Login type passed to the register callback: 6 for an unedited pre-filled account, 5
     * otherwise.
     */
    int loginType;
    private Boolean isBind;
    int reportType;

    private SdkFacade sdkFacade;
    private LoginService accountSaver;
    /**
     * Copied from the config's random-password fill switch; the pre-fill, text watchers and login
     * type 6 depend on it.
     */
    private boolean saveAccountEnabled;
    /**
     * True when the user has changed the pre-filled account or password; persisted through
     * setEdited so it survives reopening the dialog.
     */
    private boolean isEdited;

    private void reportEvent(String eventId, String result, int code) {
        ReportHelper.reportEventMap(eventId, ReportHelper.buildResult(result, code));
    }

    /**
     * Tip type 1 is chosen only when one-key login is supported, enabled in config, and the server
     * answered 1; every other case, including a direct call with 0, shows tip type 0.
     */
    private void showRegisterResult(int mailOrOther, String message) {
        if (SdkManager.getOneKeyLoginService().isSupported() && sdkConfig.isOneKeyLoginEnabled() && mailOrOther == 1) {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_REGEISt_RESULT_LOCALMOBILE_ALERT);
                sdkFacade.showRegisterTip(1, message);
        } else {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_REGEISt_RESULT_MOBILE_ALERT);
                sdkFacade.showRegisterTip(0, message);
        }
    }

    /**
     * Expects the JSON message from the one-key authentication; an empty message or a missing or
     * null "token" ends quietly. The server's integer answer is passed to showRegisterResult as
     * its type selector.
     */
    private void checkLocalMobile(String localMobileEntity) {
        if (TextUtils.isEmpty(localMobileEntity)) {
            return;
        }
        final String inputAccount = accountEdit.getText();
        try {
            JSONObject userObj = new JSONObject(localMobileEntity);
            if (userObj.isNull("token")) {
                return;
            }
            String token = userObj.getString("token");
            if (!NetworkHelper.checkNetworkOrToast()) return;
            // The typed account is AES-encrypted before sending; a failure is only reported, and
            // no toast is shown.
            SdkApi.checkMobile(token, AesHelper.encrypt(inputAccount), new InnerCallback<Integer>() {
                public void handleSuccess(Integer data, String message) {
                    reportEvent(ReportConstants.REQUEST_CHECK_LOCALMOBLIE_SUC, message, 0);
                    showRegisterResult(data, inputAccount);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    reportEvent(ReportConstants.REQUEST_CHECK_LOCALMOBLIE_FAILED, message, errorCode);
                }

                @Override
                public void onSuccess(Integer data, String message) {
                    handleSuccess(data, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the field and the "q1_edit_save" preference in step; initData reads that preference
     * back.
     */
    private void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
        SpUtils.putBoolean("q1_edit_save", isEdited);
    }

    /**
     * Reloads account from the field, overwriting anything the caller stored there. An empty
     * account fails silently, while a bad format shows a toast.
     */
    private boolean validateAccount() {
        account = accountEdit.getText();
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if(!MatcherUtils.matchUserName(account)){
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return false;
        }
        return true;
    }

    private void checkAccountExist() {
        account = accountEdit.getText();
        // The starred mobile form is used only for the report, because validateAccount below
        // reloads the raw text into account before the request.
        if (MatcherUtils.isNumber11(account)) {
            account = StringUtil.getStarMobile(account);
        }
        ReportHelper.reportEventMap(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, MapBuilder.of(ReportConstants.ACCOUNT, account));
        if (!validateAccount()) return;
        if (!NetworkHelper.checkNetworkOrToast()) return;

        SdkApi.checkAccountExist(account, new InnerCallback<Boolean>() {
            public void handleExistResult(Boolean isExist, String message) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, message, 0);
                // An existing account only shows the server message. A free one continues to the
                // mobile handling, which does nothing unless the account is an 11-digit number.
                if (isExist) {
                    showToast(message);
                } else {
                    handleNewMobile();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, message, errorCode);
                showToast(message);
            }

            @Override
            public void onSuccess(Boolean data, String message) {
                handleExistResult(data, message);
            }
        });
    }

    /**
     * Without one-key support, the tip type 0 is shown directly. With it, the local-number check
     * decides the tip asynchronously.
     */
    private void handleNewMobile() {
        boolean enableLocalMobile = SdkManager.getOneKeyLoginService().isSupported();
        if (MatcherUtils.isNumber11(account)) {
            if (!enableLocalMobile) {
                showRegisterResult(0, account);
            } else {
                requestLocalMobileCheck();
            }
        }
    }

    private void requestLocalMobileCheck() {
        SdkManager.getOneKeyLoginService().startAuthentication(new InnerCallback() {
            public void handleLocalMobile(Integer errorCode, String message) {
                checkLocalMobile(message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }

            @Override
            public void onSuccess(Object data, String message) {
                // The message, not data, carries the JSON with the token; the failure branch above
                // ignores errors, so no tip is shown then.
                handleLocalMobile((Integer) data, message);
            }
        });
    }

    /**
     * Checks run in this order: protocol agreement when required, empty account, account format,
     * empty password, password format, then network. The first failure shows a toast and stops.
     */
    private void doRegister() {
        account = accountEdit.getText();
        String password = passwordEdit.getText();
        if (sdkConfig.isProtocolRequired() && !protocolCheckBox.isChecked()) {
            showToast(ResUtils.getString(R.string.q1_user_agreement));
            return;
        }
        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!validateAccount()) return;

        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!MatcherUtils.matchPass(password)){
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }
        if (!NetworkHelper.checkNetworkOrToast()) return;

        // Example: pre-fill on and isEdited false gives 6. Either the switch off or an edited
        // field gives 5.
        if(saveAccountEnabled && !isEdited){
            loginType = 6;
        }else {
            loginType = 5;
        }

        Q1LogUtils.d("is edit:"+isEdited+",loginType:"+loginType +",isBind:"+isBind);

        // isBind comes from the SDK extra read in initData; bind mode gives report type 2, plain
        // registration 1.
        if(isBind){
            reportType = 2;
        }else {
            reportType = 1;
        }
        DefaultLoginCallback registerCallback = new DefaultLoginCallback.Builder()
                .userName(account)
                .passWord(password)
                .loginType(loginType)
                .reportType(reportType)
                .isStorage(isStorage)
                .build();

        // Only the password is encrypted here; the account goes in plain text, and the built
        // callback handles the login result.
        SdkApi.registerAccount(account, AesHelper.encrypt(password), isBind, registerCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_account_register;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.q1_registered_account);
        // Defaults to false when the extra is absent; the back button resets it to false.
        isBind = (Boolean)Q1SdkManager.getInstance().getExtra("isBind",false);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_REGISTER_UI);
        sdkFacade = SdkManager.getSdkFacade();
        sdkConfig = SdkManager.getConfigProvider();
        accountSaver = SdkManager.getLoginService();
        accountEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);
        protocolLayout = findViewById(R.id.ly_protocol);
        protocolCheckBox = findViewById(R.id.checkbox);
        protocolCheckBox.setChecked(Q1SpUtils.hasRegisterIsChecked());
        passwordEdit.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordEdit.setupView();
        saveAccountEnabled = sdkConfig.needFillRandomPassword();
        isEdited = SpUtils.getBoolean("q1_edit_save",false);
        // Everything inside this block runs only when random-password fill is enabled.
        if(saveAccountEnabled == true){
            if(SdkManager.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)){
                isStorage = true;
            }else {
                isStorage = false;
            }

            // A server recommendation is requested only when no account has been stored yet.
            // Otherwise the stored pair is filled before the text watchers below are attached, so
            // that fill does not fire them.
            if(TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))){
                SdkApi.getRecommendAccounts(new InnerCallback<RegAccountsEntity>() {
                    public void handleRecommendAccounts(RegAccountsEntity regAccountsEntity, String msg) {
                        ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);
                        if(regAccountsEntity == null) return;
                        accountEdit.getEditText().setText(regAccountsEntity.getAccount());
                        passwordEdit.getPasswordEt().setText(regAccountsEntity.getPassword());
                        // The recommended pair is saved at once, so a later open takes the
                        // stored-value branch instead of requesting again.
                        accountSaver.saveCredentials(regAccountsEntity.getAccount(), regAccountsEntity.getPassword());
                    }
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);
                    }
                    @Override
                    public void onSuccess(RegAccountsEntity data, String msg) {
                        handleRecommendAccounts(data, msg);
                    }
                });
            }else {
                accountEdit.getEditText().setText(SpUtils.getString("q1_reg_account"));
                passwordEdit.getPasswordEt().setText(SpUtils.getString("q1_reg_pass"));
            }
            accountEdit.getEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                    Q1LogUtils.d("mEditUserName.getText():"+accountEdit.getText() +",SpUtils"+ SpUtils.getString("q1_reg_account"));
                    // Example: with stored "abc", typing "abcd" marks the form edited, and typing
                    // back "abc" clears the flag. An empty field or an empty stored account always
                    // clears it.
                    if(accountEdit.getText().equals(SpUtils.getString("q1_reg_account"))  ){
                        setEdited(false);
                    }else {
                        setEdited(true);
                    }
                    if(TextUtils.isEmpty(accountEdit.getText()) || TextUtils.isEmpty(SpUtils.getString("q1_reg_account"))){
                        setEdited(false);
                    }

                    // An empty account saves an empty password as well; otherwise the current pair
                    // is saved on every keystroke.
                    if(TextUtils.isEmpty(accountEdit.getText())){
                        accountSaver.saveCredentials(accountEdit.getText(),"");
                    }else {
                        accountSaver.saveCredentials(accountEdit.getText(), passwordEdit.getText());
                    }
                    Q1LogUtils.d(" afterTextChanged:"+accountEdit.getText()+isEdited);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });

            // Mirrors the account watcher against "q1_reg_pass". Both watchers write the same
            // flag, so the field changed last decides it.
            passwordEdit.getPasswordEt().addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                    Q1LogUtils.d(" mEditPassword.getText() changed");

                    if(passwordEdit.getText().equals(SpUtils.getString("q1_reg_pass"))){
                        setEdited(false);
                    }else {
                        setEdited(true);
                    }
                    if(TextUtils.isEmpty(passwordEdit.getText()) || TextUtils.isEmpty(SpUtils.getString("q1_reg_pass"))){
                        setEdited(false);
                    }

                    // An empty password saves an empty account along with it.
                    if(TextUtils.isEmpty(passwordEdit.getText())){
                        accountSaver.saveCredentials("",passwordEdit.getText());
                    }else {
                        accountSaver.saveCredentials(accountEdit.getText(), passwordEdit.getText());
                    }
                    Q1LogUtils.d("mEditPassword afterTextChanged:"+isEdited);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }
            });

        }

        // The report gets the starred form of an 11-digit mobile, while doRegister reads the raw
        // field again.
        bindClick(R.id.btn_account_register, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shortAccount = accountEdit.getText();
                if(MatcherUtils.isNumber11(shortAccount)){
                    shortAccount = StringUtil.getStarMobile(shortAccount);
                }

                ReportHelper.reportEventMap(ReportConstants.REGISTER_CLICK_REGISTER,MapBuilder.of(ReportConstants.ACCOUNT, shortAccount));
                doRegister();
            }
        });

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.saveRegisterIsChecked(isChecked);
                // Unchecking saves the choice, sets "q1_login_register" and opens the privacy
                // policy; the saved state is restored at the next init.
                if (!isChecked) {
                    SpUtils.putBoolean("q1_login_register", true);
                    sdkFacade.showPrivacyPolicy();
                }
            }
        });

        protocolText = findViewById(R.id.tv_protocol);
        protocolText.setCheckBox(protocolCheckBox);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears bind mode so the next open of this dialog starts as plain registration.
                Q1SdkManager.getInstance().putExtra("isBind",false);
                onBackClick();
            }
        });

        if(SdkManager.getConfigProvider().isProtocolRequired()){
            protocolLayout.setVisibility(View.VISIBLE);
        }else {
            protocolLayout.setVisibility(View.GONE);
        }
        // The existence check runs each time the account field loses focus, before the register
        // button is pressed.
        accountEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if(!hasFocus){
                    checkAccountExist();
                }

            }
        });

    }

}
