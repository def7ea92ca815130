/*
 * Lists the accounts held by the account manager and lets the user log in with one, delete one, or
 * start a new login. Selecting an account chooses a login path by its login type. Type 2 logs in
 * directly with the stored password when account login is enabled, and type 4 does a guest login.
 * Type 3 opens one-key login when the service supports it and the config enables it, and every
 * other case opens the login dialog for that type. Deleting goes through a confirmation dialog and
 * then reloads the adapter from the account manager.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.adapter.AllAccountAdapter;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.helper.AesHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.AccountManager;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.ResUtils;

public class SelectAccountDialog extends BaseTitleDialog {

    private AllAccountAdapter accountAdapter;
    private AccountManager accountStore;
    /**
     * Holds the most recent confirmation dialog so dismissConfirm can close it; a new one replaces
     * it on each delete request.
     */
    private ConfirmCancelDialog confirmDialog;
    private SdkFacade accountPresenter;
    private ConfigProvider loginConfig;

    private void showDeleteConfirm(final AccountInfo.Account account) {
        String message = String.format(ResUtils.getString(R.string.q1_delete_account_tip), account.getUsername());
        String confirmText = ResUtils.getString(R.string.q1_confirm_delete);
        String cancelText = ResUtils.getString(R.string.q1_cancel);
        confirmDialog = new ConfirmCancelDialog(message, confirmText, cancelText);
        confirmDialog.setOnConfirmAndCancelClickListener(new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm(View v) {
                // After removal the list is reloaded from the manager, so the adapter shows the
                // stored state rather than a local edit.
                accountStore.removeAccount(account);
                if (accountAdapter != null) {
                    accountAdapter.setAccounts(SdkManager.getAccountManager().getAccounts());
                }
                dismissConfirm();
            }

            @Override
            public void onCancel(View v) {
                dismissConfirm();
            }
        });
        confirmDialog.show();
    }


    private void clearAccountState() {
        SdkManager.getStateManager().reload();
    }

    private void dismissConfirm() {
        confirmDialog.dismiss();
    }

    @Override
    protected void initData() {
        accountPresenter = SdkManager.getSdkFacade();
        accountStore = SdkManager.getAccountManager();
        loginConfig = SdkManager.getConfigProvider();
        applyImmersiveStyle();
        setCloseVisible(true);
        setBackVisible(false);
        setTitleRes(R.string.q1_select_account);
        TextView newAccountLoginView = findViewById(R.id.tv_new_account_login);
        ListView accountListView = findViewById(R.id.listview_account);

        accountAdapter = new AllAccountAdapter(getContext());
        accountAdapter.setAccounts(SdkManager.getAccountManager().getAccounts());
        accountListView.setAdapter(accountAdapter);
        setBackKeyListener();

        // Closes this dialog, reloads state and hides the user center before starting a fresh
        // login.
        newAccountLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
                clearAccountState();
                accountPresenter.hideUserCenter();
                SdkManager.getInstance().startNewLogin();
            }
        });
        // Back returns to the user center; the title view may be absent, hence the null check.
        if (getTitleView() != null) {
            getTitleView().setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkManager.getSdkFacade().showUserCenter();
                    onBackClick();
                }
            });
        }

        accountAdapter.setListener(new AllAccountAdapter.OnAllAccountActionListener() {
            @Override
            public void onAccountSelected(View v, AccountInfo.Account account) {
                // State is reloaded before the network check, so it happens even when the attempt
                // then stops offline.
                clearAccountState();
                if (!NetworkHelper.checkNetworkOrToast()) {
                    return;
                }
                int loginType = account.getLoginType();
                Log.e("onItemClick", "loginType:" + loginType);
                // For type 2 with account login enabled, an empty stored password stops silently,
                // with no toast and no fallback to the login dialog.
                if (loginType == 2 && loginConfig.isAccountLoginEnabled()) {
                    if (TextUtils.isEmpty(account.getPassword())) {
                        return;
                    }
                    DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder()
                            .userName(account.getUsername())
                            .passWord(account.getPassword())
                            .loginType(2)
                            .build();
                    // The API gets the encrypted password while the callback keeps the plain
                    // stored password and login type 2.
                    SdkApi.accountLogin(account.getUsername(), AesHelper.encrypt(account.getPassword()), loginCallback);
                    return;
                }
                if (loginType == 4) {
                    SdkApi.guestLogin(new DefaultLoginCallback.Builder().loginType(4).build());
                    return;
                }
                // Type 3 falls through to showLoginDialog(3) when one-key login is unsupported or
                // disabled; type 2 with account login disabled also ends there.
                if (SdkManager.getOneKeyLoginService().isSupported() && loginConfig.isOneKeyLoginEnabled() && loginType == 3) {
                    accountPresenter.showOneKeyLogin();
                    return;
                }
                accountPresenter.showLoginDialog(loginType);
            }

            // Tapping the current account does nothing.
            @Override
            public void onCurrentAccountClick(View v, AccountInfo.Account account) {
            }

            @Override
            public void onDeleteClick(View v, AccountInfo.Account account) {
                showDeleteConfirm(account);
            }
        });
        // Setting a listener makes the root clickable, so taps on it are consumed instead of
        // reaching views underneath.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_account;
    }
}
