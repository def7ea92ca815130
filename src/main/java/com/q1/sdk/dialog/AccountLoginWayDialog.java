/*
 * Runs the login dialog that switches between a phone verification code form and an
 * account/password form, and sends the chosen login request. initData binds the views and wires
 * every listener, then calls switchLoginWay, which shows one form and refills saved credentials,
 * and then autoFillAccount, which can override them with an account passed in as an extra. The
 * loginType field (1 phone, 2 account) is the shared state that the tab clicks, close and back
 * reporting, login, forgot-password or guest handling and focus clearing all branch on. Phone
 * validation stores the entered number in phoneNumber before the code request or the phone login
 * reads it. A lazily built popup lists saved non-guest accounts, and popupShowing tracks whether
 * it is open.
 */
package com.q1.sdk.dialog;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.adapter.AccountAdapter;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.AccountManager;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.AccountEditText;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;
import com.q1.sdk.widget.ProtocolTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能描述：登录界面; <br>
 */
public class AccountLoginWayDialog extends BaseTitleDialog {

    // 1：手机登录，2：账号登录
    private int loginType = 1;
    /**
     * Tracks whether the saved-account popup is open. The toggle listener flips it, and
     * setPopupState sets it when the popup is shown or dismissed.
     */
    private boolean popupShowing = false;

    /**
     * Whether account login was enabled in the config when the dialog opened. Combined with
     * loginType == 2, it picks the account or phone event for the close and back reports.
     */
    private boolean accountModeAtStart;
    private SdkFacade sdkFacade;
    /**
     * Set by validatePhoneInput from the phone field. requestPhoneCode and loginWithPhone encrypt
     * and send this value, so each validates before reading it.
     */
    private String phoneNumber;

    // 页面控件
    private TextView phoneLoginTab;
    private TextView accountLoginTab;
    private LinearLayout phoneView;
    private LineEditText phoneEdit;
    private LineEditText codeEdit;
    private Button getCodeButton;
    private RelativeLayout accountView;
    private AccountEditText accountEdit;
    private PasswordEditText passwordEdit;
    private TextView registerText;
    private TextView guestLoginText;
    private ProtocolTextView protocolText;
    private TextView versionText;
    private CheckBox agreeCheckBox;
    private LinearLayout protocolLayout;
    private Button loginButton;
    private ImageView backIcon;
    private LinearLayout accountTab;
    private LinearLayout phoneTab;
    private View phoneIndicator;
    private View accountIndicator;

    // 账号列表
    private ConfigProvider configProvider;
    /**
     * Replaced by a new adapter in createAccountPopup, so the one built in initData is only used
     * until the popup is first created.
     */
    private AccountAdapter accountAdapter;
    private PopupWindow accountPopup;
    /**
     * Username passed to the forgot-password screen. It is captured after auto-fill, when the user
     * clicks that link, and when an account is picked from the popup.
     */
    private String lastAccount;
    private AccountManager accountManager;

    /**
     * Saved accounts with guest entries filtered out, rebuilt in place by refreshAccounts. The
     * adapter and the dropdown toggle visibility both follow this list.
     */
    private List<AccountInfo.Account> accounts = new ArrayList<>();

    /**
     * loginType picks the first form shown. switchLoginWay still falls back to the phone form when
     * 2 is passed but account login is disabled.
     */
    public AccountLoginWayDialog(int loginType) {
        this.loginType = loginType;
        Q1LogUtils.d("AccountLoginWayDialog:" + this.loginType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_way;
    }

    @Override
    protected void initData() {
        // Closes the one-key login page first, because this dialog replaces it. The back icon can
        // reopen it.
        SdkManager.getInstance().closeOneKeyLoginPage();

        sdkFacade = SdkManager.getSdkFacade();
        configProvider = SdkManager.getConfigProvider();
        accountManager = SdkManager.getAccountManager();

        phoneLoginTab = findViewById(R.id.tv_phone_login);
        accountLoginTab = findViewById(R.id.tv_account_login);

        phoneView = findViewById(R.id.ll_phone_view);
        phoneEdit = findViewById(R.id.edit_phone_number);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code);

        accountView = findViewById(R.id.rl_account_view);
        accountEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);

        agreeCheckBox = findViewById(R.id.checkbox_agree);
        registerText = findViewById(R.id.tv_register);
        guestLoginText = findViewById(R.id.tv_guest_login);
        protocolLayout = findViewById(R.id.ll_protocol);
        loginButton = findViewById(R.id.btn_login);
        backIcon = findViewById(R.id.iv_back);
        protocolText = findViewById(R.id.tv_protocol);
        accountTab = findViewById(R.id.ll_account);
        phoneTab = findViewById(R.id.ll_phone);
        phoneIndicator = findViewById(R.id.view_phone_login);
        accountIndicator = findViewById(R.id.view_account_login);

        // Captured once, so the close and back reports use the config value from when the dialog
        // opened.
        accountModeAtStart = configProvider.isAccountLoginEnabled();

        // 根据缓存设置协议同意状态
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        // Unchecking the agreement saves the refusal, stores a boolean flag under the "q1_login"
        // key, and reopens the privacy policy. Checking it only saves the new state.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
                if(!isChecked) {
                    SpUtils.putBoolean("q1_login", true);
                    sdkFacade.showPrivacyPolicy();
                }
            }
        });
        // The protocol text view is given the checkbox so it can work with the agreement state.
        protocolText.setCheckBox(agreeCheckBox);

        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        boolean oneKeyLoginAvailable = SdkManager.getInstance().isOneKeyLoginAvailable();
        // INVISIBLE rather than GONE keeps the header layout unchanged when one-key login cannot
        // be offered.
        backIcon.setVisibility(oneKeyLoginAvailable && configProvider.isOneKeyLoginEnabled() ?
                View.VISIBLE : View.INVISIBLE);

        accountAdapter = new AccountAdapter(getContext());
        // Fills the accounts list before the toggle listener is set, so the dropdown toggle's
        // visibility already matches the saved accounts.
        refreshAccounts();
        accountEdit.getAccountEt().setHint(ResUtils.getString("q1_enter_account"));
        accountEdit.setMyOnCheckedChangeListener(new AccountEditText.OnToggleListener() {
            @Override
            public void onToggle() {
                // Flips the flag and then shows or hides. showAccountPopup does nothing when there
                // are no accounts, and dismissAccountPopup resets the flag through setPopupState
                // when it dismisses an open popup.
                popupShowing = !popupShowing;
                if(popupShowing) {
                    showAccountPopup();
                } else {
                    hideAccountPopup();
                }
            }
        });

        versionText = findViewById(R.id.tv_ver);
        versionText.setText(Q1Utils.getVersion());

        accountEdit.setClearOnClickListener(new AccountEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the username also clears the password, so a stale saved password cannot
                // be sent with a different account.
                passwordEdit.setText("");
            }
        });

        // 根据配置显示/隐藏协议布局
        if(configProvider.isProtocolRequired()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        // 根据登录类型选择登录方式
        switchLoginWay(loginType);
        // 自动填充账号
        autoFillAccount();

        // 关闭按钮点击事件
        findViewById(R.id.iv_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports which form was closed, then sends result code 1000 with no data and the
                // cancel message through the callback manager before the dialog closes.
                if(loginType == 2 && accountModeAtStart) {
                    ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_CLOSE);
                } else {
                    ReportHelper.reportEventNoParams(ReportConstants.PHONE_CLICK_CLOSE);
                }
                CallbackManager.getInstance().onLoginResult(1000,
                        null, ResUtils.getString(R.string.q1_login_response_cancal));
                onCloseClick();
            }
        });

        lastAccount = accountEdit.getText();
        
        // 返回按钮点击事件
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards clicks on the icon when it is hidden because one-key login is unavailable
                // or disabled.
                if(backIcon.getVisibility() != View.VISIBLE) {
                    return;
                }
                
                if(loginType == 2 && accountModeAtStart) {
                    ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_BACK_ONEKEY);
                } else {
                    ReportHelper.reportEventNoParams(ReportConstants.PHONE_CLICK_BACK_ONEKEY);
                }
                
                // Closes this dialog before reopening the one-key login page.
                onCloseClick();
                sdkFacade.showOneKeyLogin();
            }
        });
        
        // 手机登录页签点击
        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab switching is ignored unless both phone and account login are enabled. With
                // only one mode, the other tab is hidden by the show methods.
                if(!canSwitchLoginWay()) {
                    return;
                }
                
                loginType = 1;
                ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_PHONE_LOGIN);
                switchLoginWay(loginType);
                // Hides the account popup, since that popup belongs to the account form that is
                // now hidden.
                hideAccountPopup();
            }
        });
        
        // 账号登录页签点击
        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!canSwitchLoginWay()) {
                    return;
                }
                loginType = 2;
                ReportHelper.reportEventNoParams(ReportConstants.PHONE_CLICK_ACCOUNT_LOGIN);
                switchLoginWay(loginType);
            }
        });
        
        // 忘记密码/游客登录点击
        guestLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text view means "forgot password" on the account form and "guest login"
                // on the phone form. onForgetOrGuestClick picks the action from loginType.
                hideAccountPopup();
                lastAccount = accountEdit.getText();
                if(isAgreementChecked()) {
                    onForgetOrGuestClick();
                } else {
                    showUserAgreement();
                }
            }
        });
        
        // 获取验证码点击
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneEdit.getText();
                // An 11-digit number is reported in the masked form from getStarMobile. Other
                // input is reported as typed.
                mobile = MatcherUtils.isNumber11(mobile) ? StringUtil.getStarMobile(mobile) : mobile;
                ReportHelper.reportEventMap(ReportConstants.PHONE_CLICK_CAPTCHA, MapBuilder.of(ReportConstants.MOBILE, mobile));
                requestPhoneCode();
            }
        });
        
        // 注册点击
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_REGISTER);
                hideAccountPopup();
                
                // When random-password fill is needed, the storage permission is requested, and
                // every outcome of that request opens registration. If the permission is already
                // held, or a rationale should be shown, registration is also opened directly.
                if(configProvider.needFillRandomPassword()) {
                    Q1SdkManager.getInstance().requestSdcardPermissionIfNeed(
                            new PermissionCallback() {
                                @Override
                                public void onPermissionDenied(String permission) {
                                    sdkFacade.showRegister();
                                }

                                @Override
                                public void onPermissionDeniedPermanently(String permission) {
                                    sdkFacade.showRegister();
                                }

                                @Override
                                public void onPermissionGranted(String permission) {
                                    sdkFacade.showRegister();
                                }
                            });

                    if (Q1SdkManager.getInstance().hasPermission(CommConstants.PERMISSIONS_ARR_SDCARD)
                            || Q1SdkManager.getInstance().shouldShowPermissionRationale(CommConstants.PERMISSIONS_ARR_SDCARD)) {
                        sdkFacade.showRegister();
                    }
                } else {
                    sdkFacade.showRegister();
                }
            }
        });
        
        // 登录按钮点击
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login only proceeds once the agreement is accepted, or when the config does not
                // require it. Otherwise a toast asks the user to accept.
                if(isAgreementChecked()) {
                    requestLogin(loginType);
                } else {
                    showUserAgreement();
                }
            }
        });
    }

    /**
     * Built lazily on the first show, so accountEdit.getWidth() reads the laid-out width and the
     * popup matches the field. A new adapter is created and filled through refreshAccounts before
     * being attached to the list.
     */
    private PopupWindow createAccountPopup() {
        View popupView = LayoutInflater.from(Q1SdkManager.getInstance().getActivity()).inflate(R.layout.q1_layout_account_history, null);
        ListView listView = popupView.findViewById(R.id.listview);

        accountAdapter = new AccountAdapter(getContext());
        refreshAccounts();
        listView.setAdapter(accountAdapter);
        accountAdapter.setListener(new AccountAdapter.OnAccountActionListener() {
            @Override
            public void onItemClick(int position, View v, AccountInfo.Account account) {
                // Picking an account closes the popup, fills the username with the cursor at the
                // end along with its saved password, and records it as lastAccount.
                popupShowing = false;
                lastAccount = account.getUsername();
                setTextAndSelect(lastAccount,accountEdit.getAccountEt());
                passwordEdit.setText(account.getPassword());
                dismissAccountPopup();
            }

            @Override
            public void onDeleteClick(View v, AccountInfo.Account account) {
                // After removal, refreshAccounts rebuilds the list and dismisses the popup if it
                // became empty. The fields are cleared only if they still hold exactly the deleted
                // credentials.
                accountManager.removeAccount(account);
                refreshAccounts();

                clearIfMatches(account, accountEdit, passwordEdit);
                showToast(ResUtils.getString(R.string.q1_account_deleted_successfully));
            }
        });

        PopupWindow popup = new PopupWindow(popupView, accountEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is neither focusable nor closed by outside touches, so it is only closed by
        // the toggle, a selection, a tab switch or other explicit calls.
        popup.setOutsideTouchable(false);
        popup.setFocusable(false);
        return popup;
    }
    
    /**
     * Safe to call before the popup exists or while it is hidden. The flag and arrow icon are
     * reset only when an open popup is actually dismissed.
     */
    private void dismissAccountPopup() {
        if(accountPopup == null) {
            return;
        }
        if(!accountPopup.isShowing()) {
            return;
        }
        
        accountPopup.dismiss();
        setPopupState(false);
    }

    /**
     * Clears both fields only when both the username and the password match the given account.
     * Null input is ignored.
     */
    private void clearIfMatches(AccountInfo.Account account, AccountEditText accountInput, PasswordEditText passwordInput) {
        if (account == null) {
            return;
        }
        String username = account.getUsername();
        String password = account.getPassword();

        String accountText = accountInput.getText();
        String passwordText = passwordInput.getText();

        if(username.equals(accountText) && password.equals(passwordText)) {
            accountInput.setText("");
            passwordInput.setText("");
        }
    }

    /**
     * Sets the text and moves the cursor to the end. For example, "abc" leaves the selection at 3.
     * A null field is ignored.
     */
    private void setTextAndSelect(String text, EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    private void requestLogin(int type) {
        Q1LogUtils.d("requestLogin mType:" + type);

        // Branches on the loginType field and on whether account login is enabled, so the phone
        // path is taken when account login is turned off. The account or mobile is reported,
        // masked when it has 11 digits, before validation runs.
        if (loginType == 2 && configProvider.isAccountLoginEnabled()) {
            String account = accountEdit.getText();
            String accountReport = MatcherUtils.isNumber11(account) ? StringUtil.getStarMobile(account) : account;
            ReportHelper.reportEventMap(ReportConstants.ACCOUNT_CLICK_LOGIN,
                    MapBuilder.of(ReportConstants.ACCOUNT, accountReport));
            loginWithAccount();
        } else {
            String mobile = phoneEdit.getText();
            mobile = MatcherUtils.isNumber11(mobile) ? StringUtil.getStarMobile(mobile) : mobile;
            ReportHelper.reportEventMap(ReportConstants.PHONE_CLICK_LOGIN, MapBuilder.of(ReportConstants.MOBILE, mobile));
            loginWithPhone();
        }
    }

    /**
     * Keeps the flag and the up/down arrow on the account field's toggle in sync.
     */
    private void setPopupState(boolean expanded) {
        popupShowing = expanded;
        accountEdit.getCheckBox().setButtonDrawable(expanded ? R.mipmap.icon_up : R.mipmap.icon_dwon);
    }

    /**
     * Shows the form and reports which page is displayed. It then stores the requested type under
     * "q1_login_page" and refills saved credentials, so switching tabs replaces typed text with
     * the saved values.
     */
    private void switchLoginWay(int type) {
        if(type == 2 && configProvider.isAccountLoginEnabled()) {
            showAccountLoginView();
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_ACCOUNT_LOGIN_UI);
        } else {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_PHONE_LOGIN_UI);
            showPhoneLoginView();
        }
        SpUtils.putInt("q1_login_page", type);
        fillSavedCredentials();
    }

    /**
     * Fills the account and password from the current account when there is one, and the phone
     * field from the saved phone when it is non-empty. Fields with no saved value keep their text.
     */
    private void fillSavedCredentials() {
        AccountInfo.Account account = accountManager.getCurrentAccount();
        if(account != null) {
            setTextAndSelect(account.getUsername(), accountEdit.getAccountEt());
            setTextAndSelect(account.getPassword(), passwordEdit.getPasswordEt());
        }
        String savePhone = Q1SpUtils.getSavePhone();
        if(!TextUtils.isEmpty(savePhone)) {
            setTextAndSelect(savePhone, phoneEdit.getEditText());
        }
    }

    /**
     * Uses the "account" extra once. It goes into the account field with the password cleared when
     * the account form is active, and into the phone field otherwise. The extra is then removed,
     * so later calls do nothing.
     */
    private void autoFillAccount() {
        Q1SdkManager sdkManager = Q1SdkManager.getInstance();
        String s = (String) sdkManager.getExtra("account", "");
        Q1LogUtils.d("autoFillAccount:" + s);
        if(TextUtils.isEmpty(s)) {
            return;
        }
        if(loginType == 2 && configProvider.isAccountLoginEnabled()) {
            setTextAndSelect(s, accountEdit.getAccountEt());
            setTextAndSelect("", passwordEdit.getPasswordEt());
        } else {
            setTextAndSelect(s, phoneEdit.getEditText());
        }
        sdkManager.removeExtra("account");
    }

    /**
     * True only when both login modes are enabled.
     */
    private boolean canSwitchLoginWay(){
        return configProvider.isPhoneLoginEnabled() && configProvider.isAccountLoginEnabled();
    }

    /**
     * On the account form this opens password recovery with lastAccount. On the phone form it
     * reports a guest click and, when the network is available, starts a guest login with login
     * type 4.
     */
    private void onForgetOrGuestClick() {
        if(loginType == 2 && configProvider.isAccountLoginEnabled()) {
            ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_FORGER_PW);
            sdkFacade.showFindPassword(lastAccount);
        } else {
            ReportHelper.reportEventNoParams(ReportConstants.PHONE_LOGIN_CLICK_VISITOR_LOGIN);
            if(!NetworkHelper.checkNetworkOrToast()) {
                return;
            }
            SdkManager.getInstance().prepareLogin();
            SdkApi.guestLogin(new DefaultLoginCallback.Builder().loginType(4).build());
        }
    }

    /**
     * Returns true when the protocol is not required, and otherwise the checkbox state.
     */
    private boolean isAgreementChecked() {
        if(configProvider.isProtocolRequired()) {
            if(agreeCheckBox.isChecked()) {
                return true;
            }
            return false;
        }
        return true;
    }

    private void showUserAgreement() {
        showToast(ResUtils.getString(R.string.q1_user_agreement));
    }

    /**
     * Checks the account and then the password, each for emptiness and format, stopping at the
     * first failure with a toast. The network is checked next. The password is sent AES-encrypted,
     * while the callback receives the plain values and login type 2.
     */
    private void loginWithAccount() {
        String account = accountEdit.getText();
        String password = passwordEdit.getText();

        if (TextUtils.isEmpty(account)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        } else if (!StringUtil.checkPwd(account)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        } else if (!StringUtil.checkPwd(password)) {
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }

        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }
        
        // 创建登录回调
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                .userName(account)
                .passWord(password)
                .loginType(2)
                .build();
        
        // 执行登录
        SdkApi.accountLogin(account, AesHelper.encrypt(password), callback);
    }

    /**
     * validateCodeInput also validates the phone and sets phoneNumber. The isBind extra is read
     * for the request and removed only after the login is sent, so the earlier code request and
     * this login see the same value.
     */
    private void loginWithPhone() {
        String code = codeEdit.getText();

        if (!validateCodeInput()) {
            return;
        }

        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }
        
        Q1SdkManager sdkManager = Q1SdkManager.getInstance();
        Boolean bind = (Boolean)sdkManager.getExtra("isBind", false);
        
        // 创建登录回调
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                .userName(phoneNumber)
                .passWord("")
                .loginType(1)
                .build();

        SdkApi.phoneLogin(AesHelper.encrypt(phoneNumber), code, bind, callback);
        sdkManager.removeExtra("isBind");
    }

    /**
     * The isBind extra chooses code type 3 instead of 1. The code callback gets the get-code
     * button. The phone is saved after the request is sent, whatever its outcome.
     */
    private void requestPhoneCode() {
        Q1SdkManager sdkManager = Q1SdkManager.getInstance();
        Boolean bind = (Boolean)sdkManager.getExtra("isBind", false);

        if (!validatePhoneInput()) {
            return;
        }
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }

        // 根据绑定状态选择验证码类型
        int codeType = 1;
        if (bind) {
            codeType = 3;
        }
        SdkApi.requestCaptcha(AesHelper.encrypt(phoneNumber), codeType,
                new DefaultCodeCallback(codeType, getCodeButton, null));
        Q1SpUtils.savePhone(phoneNumber);
    }

    /**
     * Fails only for non-empty text that is not all digits. Empty input passes here and is handled
     * by validateCodeInput.
     */
    private boolean checkCodeFormat() {
        String code = codeEdit.getText();
        if (!TextUtils.isEmpty(code) && !MatcherUtils.isDigits(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    /**
     * Order matters: the phone is validated first, which sets phoneNumber, then the code for
     * emptiness, then its format.
     */
    private boolean validateCodeInput() {
        String code = codeEdit.getText();
        if (!validatePhoneInput()) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }
        if (!checkCodeFormat()) {
            return false;
        }
        return true;
    }

    /**
     * Fails only for non-empty text that is not an 11-digit number, so it can run on focus loss
     * without complaining about an empty field.
     */
    private boolean checkPhoneFormat() {
        if (!TextUtils.isEmpty(phoneEdit.getText()) && !MatcherUtils.isNumber11(phoneEdit.getText())) {
            showToast(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * Stores the field text in phoneNumber before checking it, so the field is re-read on every
     * validation.
     */
    private boolean validatePhoneInput() {
        phoneNumber = phoneEdit.getText();

        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }

        if (!checkPhoneFormat()) {
            return false;
        }
        return true;
    }

    /**
     * Called when a touch starts outside the inputs. It hides the keyboard in either form, and in
     * the phone form also clears focus from fields that hold text, which triggers their format
     * checks.
     */
    private void clearInputFocus() {
        if (loginType == 1) {
            hideKeyboard(false);
            if (phoneEdit.getText().length() > 0) {
                phoneEdit.clearFocus();
            }
            if (codeEdit.getText().length() > 0) {
                codeEdit.clearFocus();
            }
        }

        if (loginType == 2 && configProvider.isAccountLoginEnabled()) {
            hideKeyboard(false);
        }
    }

    /**
     * With account login disabled, the account tab is hidden and the phone tab loses its highlight
     * and indicator, since there is nothing to switch to. Register and guest links follow their
     * config flags.
     */
    private void showPhoneLoginView() {
        phoneView.setVisibility(View.VISIBLE);
        accountView.setVisibility(View.GONE);
        phoneIndicator.setVisibility(View.VISIBLE);
        accountIndicator.setVisibility(View.INVISIBLE);
        phoneLoginTab.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        accountLoginTab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));

        if(!configProvider.isAccountLoginEnabled()) {
            accountTab.setVisibility(View.GONE);
            accountView.setVisibility(View.GONE);
            phoneIndicator.setVisibility(View.INVISIBLE);
            phoneLoginTab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        }

        if(configProvider.isRegisterEnabled() && configProvider.needPhoneLoginPageRegister()) {
            registerText.setVisibility(View.VISIBLE);
        } else {
            registerText.setVisibility(View.GONE);
        }

        guestLoginText.setText(ResUtils.getString(R.string.q1_guest_login));
        if(configProvider.isGuestLoginEnabled()) {
            guestLoginText.setVisibility(View.VISIBLE);
        } else {
            guestLoginText.setVisibility(View.GONE);
        }
        guestLoginText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));

        // Each call replaces the focus listeners. Format checks on focus loss run only while the
        // account form is hidden.
        phoneEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    if (accountView.getVisibility() == View.GONE) {
                        checkPhoneFormat();
                    }
                }
            }
        });

        codeEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    if (accountView.getVisibility() == View.GONE){
                        checkCodeFormat();
                    }
                }
            }
        });
    }

    /**
     * On this form the shared link always reads "forgot password" and stays visible. With phone
     * login disabled, the phone tab is hidden and the account tab loses its highlight.
     */
    private void showAccountLoginView() {
        if(configProvider.isRegisterEnabled() && configProvider.needAccountPassPageRegister()) {
            registerText.setVisibility(View.VISIBLE);
        } else {
            registerText.setVisibility(View.GONE);
        }
        
        accountView.setVisibility(View.VISIBLE);
        phoneView.setVisibility(View.GONE);
        guestLoginText.setText(ResUtils.getString(R.string.q1_forget_password));
        guestLoginText.setVisibility(View.VISIBLE);
        guestLoginText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        phoneLoginTab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        accountLoginTab.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        phoneIndicator.setVisibility(View.INVISIBLE);
        accountIndicator.setVisibility(View.VISIBLE);

        if(!configProvider.isPhoneLoginEnabled()) {
            phoneTab.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            accountIndicator.setVisibility(View.INVISIBLE);
            accountLoginTab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        }
    }

    /**
     * Rebuilds the list in place, skipping accounts whose login type is 4, the value this dialog
     * uses for guest login. It then updates the adapter if one exists and the dropdown toggle.
     */
    private void refreshAccounts() {
        List<AccountInfo.Account> temp = accountManager.getAccounts();
        accounts.clear();

        for(AccountInfo.Account account: temp) {
            if(account.getLoginType() != 4) {
                accounts.add(account);
            }
        }

        if (accountAdapter != null) {
            accountAdapter.setAccounts(accounts);
        }
        updateDropdownVisibility();
    }

    /**
     * With no accounts left, the toggle is hidden and an open popup is dismissed, for example
     * after the last account is deleted.
     */
    private void updateDropdownVisibility() {
        if (accounts.size() > 0) {
            accountEdit.getCheckBox().setVisibility(View.VISIBLE);
        } else {
            accountEdit.getCheckBox().setVisibility(View.GONE);
            dismissAccountPopup();
        }
    }

    private boolean hasAccounts() {
        return !accounts.isEmpty();
    }
    
    /**
     * Does nothing without accounts. If the popup is already open, it is closed instead, so this
     * call toggles the popup.
     */
    private void showAccountPopup() {
        if (!hasAccounts()) return;
        if (accountPopup == null) {
            accountPopup = createAccountPopup();
        }
        if (accountPopup.isShowing()) {
            hideAccountPopup();
            return;
        }
        setPopupState(true);
        accountPopup.showAsDropDown(accountEdit.getAccountEt(), 0, -2);
    }

    private void hideAccountPopup() {
        dismissAccountPopup();
    }

    /**
     * Dismisses the popup so it does not stay attached after the dialog's window goes away.
     */
    @Override
    public void onDetachedFromWindow() {
        dismissAccountPopup();
        super.onDetachedFromWindow();
    }


    /**
     * Consumes every touch that reaches the dialog. Only ACTION_DOWN clears focus and hides the
     * keyboard.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearInputFocus();
        }
        return true;
    }
}
