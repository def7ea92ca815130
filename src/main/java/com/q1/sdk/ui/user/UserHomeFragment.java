/*
 * Shows the user-center dialog. initView binds the views, then loadUser renders either a logged-in
 * or a logged-out layout based on the access token, and ConfigProvider flags decide which rows
 * appear. When a token exists it also refreshes the session through SdkApi: on success UserInfo is
 * rebuilt and the view rendered again, and on failure the logged-out layout is shown.
 * onHiddenChanged re-renders whenever the fragment becomes visible again. Row clicks either open
 * web pages built from a config path, the access token and a URL suffix, or hand over to SdkFacade
 * screens, mostly hiding the user center through closeMenu.
 */
package com.q1.sdk.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.LoginService;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.WebActivity;
import com.q1.sdk.widget.CircleImageView;

public class UserHomeFragment extends BaseDialogFragment {

    private CircleImageView avatarView;
    private RelativeLayout phoneLayout;
    private RelativeLayout realNameLayout;
    private RelativeLayout termsServiceLayout;
    private RelativeLayout serviceCenterLayout;
    private RelativeLayout settingLayout;
    private LinearLayout topBgLayout;
    private LinearLayout bottomBgLayout;

    private LinearLayout switchLoginLayout;
    private LinearLayout guestUpgradeLayout;
    private LinearLayout sbMangerLayout;
    private LinearLayout passLayout;
    private ImageView passIcon;

    private TextView nameText;
    private TextView updatePassText;
    private TextView bindText;
    private TextView realNameText;

    private View phoneView;
    private View realNameView;
    private View serviceCenterView;
    private View termsServiceView;
    private View updatePassView;
    private View sbMangerView;

    /**
     * A snapshot re-read from LoginService on every loadUser. The click listeners read this field
     * when clicked, so they use the latest snapshot.
     */
    private UserInfo userInfo;

    /**
     * The token captured in initView. The refresh success callback renders with this value rather
     * than re-reading it.
     */
    private String sessionToken;

    private LoginService accountManager;

    private SdkFacade presenter;
    private ConfigProvider config;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These services are fetched before anything else because loadUser below depends on config
        // and accountManager.
        presenter = SdkManager.getSdkFacade();
        config = SdkManager.getConfigProvider();
        accountManager = SdkManager.getLoginService();
        avatarView = (CircleImageView) rootView.findViewById(R.id.profile_image);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        updatePassText = (TextView) rootView.findViewById(R.id.tv_update_pass);
        passLayout = (LinearLayout) rootView.findViewById(R.id.ly_pass);
        passIcon = (ImageView) rootView.findViewById(R.id.iv_pass);
        sbMangerLayout = (LinearLayout) rootView.findViewById(R.id.ly_sb_manger);
        switchLoginLayout = (LinearLayout) rootView.findViewById(R.id.ly_switch_login);
        updatePassView = rootView.findViewById(R.id.view_update_pass);
        guestUpgradeLayout = (LinearLayout) rootView.findViewById(R.id.ly_guest_upgrade);
        sbMangerView = rootView.findViewById(R.id.view_sb_manger);
        bindText = (TextView) rootView.findViewById(R.id.tv_go_bind);
        realNameText = (TextView) rootView.findViewById(R.id.tv_look_details);
        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_phone);
        realNameLayout = (RelativeLayout) rootView.findViewById(R.id.rl_real_name);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_setting);
        termsServiceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_terms_service);
        serviceCenterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_service_center);
        phoneView = rootView.findViewById(R.id.view_phone);
        realNameView = rootView.findViewById(R.id.view_real_name);
        serviceCenterView = rootView.findViewById(R.id.view_service_center);
        termsServiceView = rootView.findViewById(R.id.view_terms_service);
        topBgLayout = (LinearLayout) rootView.findViewById(R.id.ly_top_bg);
        bottomBgLayout = (LinearLayout) rootView.findViewById(R.id.ly_bottom_bg);

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing both dismisses every SDK dialog and hides the user center.
                closeDialog();
                closeMenu();
            }
        });

        sessionToken = accountManager.getAccessToken();
        // Renders at once from cached data. refreshSession then renders again once the network
        // result arrives.
        loadUser(sessionToken);
        // Nothing is refreshed when the token is empty, so the first render stays as it is.
        refreshSession(sessionToken);

    }

    private void hideView(View view){
        view.setVisibility(View.GONE);
    }

    private void showView(View view){
        view.setVisibility(View.VISIBLE);
    }

    private void setTextColorRes(TextView textView, int colorRes) {
        // ContextCompat.getColor resolves the color against the activity, so this needs the
        // fragment attached, with getActivity non-null.
        textView.setTextColor(ContextCompat.getColor(getActivity(), colorRes));
    }

    private void refreshSession(final String token) {
        if (!TextUtils.isEmpty(token)){
            SdkApi.refreshToken(new InnerCallback<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity data, String successMsg) {
                    // buildUserInfo must run before loadUser, because loadUser reads UserInfo back
                    // from accountManager.
                    accountManager.buildUserInfo(data);
                    Q1LogUtils.d("onSuccess:" +data);
                    loadUser(token);
                    // A success is reported with result code 0, and a failure with the server's
                    // code.
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResult(successMsg, 0));
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    // An empty token forces the logged-out layout. This code does not clear the
                    // stored token.
                    loadUser("");
                    ReportHelper.reportEventMap(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.buildResult(errorMsg, code));

                }

            },true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Re-reads the token from LoginService instead of using sessionToken, so a login or
            // logout made while the fragment was hidden is reflected.
            loadUser(accountManager.getAccessToken());
        }
    }

    private void loadUser(String token){
        userInfo = accountManager.getUserInfo();
        // The shadow backgrounds are only ever set here and never reset, so once applied they stay
        // for the life of the views.
        if (config.getUserCenterEntrance() > 0) {
            topBgLayout.setBackgroundResource(R.drawable.bg_shadow);
            bottomBgLayout.setBackgroundResource(R.drawable.bg_shadow);
        }
        // Only the token picks the layout. For example, an empty token shows the logged-out view
        // even if UserInfo is still cached.
        if (!TextUtils.isEmpty(token)){
            updateLoggedInView();
        } else {
            showLoggedOutView();
        }
        // The terms and service-center rows are decided the same way for both layouts.
        if (config.needShowUserCenterTermsService()) {
            showView(termsServiceLayout);
            showView(termsServiceView);
        } else {
            hideView(termsServiceLayout);
            hideView(termsServiceView);
        }
        if (config.needShowUserCenterServiceCenter()) {
            showView(serviceCenterLayout);
            showView(serviceCenterView);
        } else {
            hideView(serviceCenterLayout);
            hideView(serviceCenterView);
        }

        // Each loadUser call registers these listeners again, replacing the previous ones.
        termsServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                presenter.showAgreement(0, 0);
            }
        });

        serviceCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is service path + current token + suffix, read at click time rather than
                // at render time.
                WebActivity.start(Q1SdkManager.getInstance().getActivity(), config.getCustomerServicePath() +accountManager.getAccessToken()+config.getUrlSuffix(), true, 2);
            }
        });

    }

    private void updateLoggedInView() {

        avatarView.setImageResource(R.mipmap.icon_login_head);
        // Each row and its companion view are shown or hidden together so the two stay in step.
        if (config.needShowUserCenterDeviceManager()){
            showView(sbMangerLayout);
            showView(sbMangerView);
        } else {
            hideView(sbMangerLayout);
            hideView(sbMangerView);
        }

        if (config.needShowUserCenterSwitchAccount()){
            showView(switchLoginLayout);
        } else {
            hideView(switchLoginLayout);
        }

        // The phone and real-name rows need three things: the config flag, a non-null UserInfo and
        // a non-visitor account. A visitor or a missing UserInfo hides both rows.
        if (config.needShowUserCenterBindMobile() && userInfo != null && !userInfo.isVisitor()) {
            showView(phoneLayout);
            showView(phoneView);
        } else {
            hideView(phoneLayout);
            hideView(phoneView);
        }

        if (config.needShowUserCenterRealAuth() && userInfo != null && !userInfo.isVisitor()) {
            showView(realNameLayout);
            showView(realNameView);
        } else {
            hideView(realNameLayout);
            hideView(realNameView);
        }
        if(config.needShowUserCenterSetting()) {
            showView(settingLayout);
        }else {
            hideView(settingLayout);
            hideView(serviceCenterView);
        }

        if (userInfo != null) {
            String userName = userInfo.getUserName();
            // Only names that pass isNumber11 are masked with getStarMobile. Other names are shown
            // as they are, after the q1_hi greeting.
            if (!TextUtils.isEmpty(userName) && MatcherUtils.isNumber11(userName)) {
                userName = StringUtil.getStarMobile(userName);
            }
            nameText.setText(ResUtils.getString(R.string.q1_hi) + userName);

            // A bound mobile is shown in color_888888, and an unbound one shows the q1_go_bind
            // prompt in blue.
            if (userInfo.isBindMobile()) {
                bindText.setText(userInfo.getMobile());
                setTextColorRes(bindText, R.color.color_888888);
            } else {
                bindText.setText(R.string.q1_go_bind);
                setTextColorRes(bindText, R.color.blue);
            }

            // An empty real name shows the q1_look_real prompt in blue. Otherwise the name is
            // shown in color_888888.
            if (TextUtils.isEmpty(userInfo.getRealName())) {
                realNameText.setText(ResUtils.getString(R.string.q1_look_real));
                setTextColorRes(realNameText, R.color.blue);
            } else {
                realNameText.setText(userInfo.getRealName());
                setTextColorRes(realNameText, R.color.color_888888);
            }
            // The password row is only for non-visitors when the flag is on. Its label follows
            // isPassWord: q1_update_pass when a password exists, otherwise q1_set_password.
            if (config.needShowUserCenterPassSetting() && !userInfo.isVisitor()){
                showView(passLayout);
                showView(updatePassView);
                if (userInfo.isPassWord()) {
                    updatePassText.setText(ResUtils.getString(R.string.q1_update_pass));
                } else {
                    updatePassText.setText(ResUtils.getString(R.string.q1_set_password));
                }
            } else {
                hideView(passLayout);
                hideView(updatePassView);
            }
        }

        // This runs after the password block, so for a visitor it decides passLayout and
        // updatePassView last: the password row is hidden and updatePassView shown next to the
        // upgrade row.
        if(config.needShowUserCenterGuest() && userInfo != null && userInfo.isVisitor()){
            showView(guestUpgradeLayout);
            showView(updatePassView);
            hideView(passLayout);
            guestUpgradeLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // prepareGuestUpgrade runs before the upgrade screen opens. Afterwards both
                    // the menu and every dialog are closed.
                    Q1SdkManager.getInstance().prepareGuestUpgrade();
                    closeMenu();
                    presenter.showVisitorUpgrade();
                    closeDialog();
                }
            });
        }else{
            hideView(guestUpgradeLayout);
        }

        // This replaces the forgot-password listener that showLoggedOutView sets on the same row,
        // so switching layouts also switches what a tap does.
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without UserInfo the tap does nothing, not even closing the menu.
                if (userInfo == null) {
                    return;
                }
                closeMenu();
                // With a password, the change-password page opens and other dialogs stay open.
                // Without one, every dialog is closed first and the set-password screen is shown.
                if (userInfo.isPassWord()){
                    /**修改密码*/
                    presenter.showMessage(config.getChangePwdPath()+ accountManager.getAccessToken() +config.getUrlSuffix());
                } else {
                    /**设置密码*/
                    closeDialog();
                    presenter.showSetPassword();
                }
            }
        });

        sbMangerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device-manager URL is path + current token, read at click time.
                presenter.showMessage(config.getDeviceManagerPath()+accountManager.getAccessToken());
                closeMenu();
            }
        });

        switchLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.showSelectAccount();
                closeMenu();
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**绑定手机号*/
                presenter.showMessage(config.getSecurityMobilePath()+accountManager.getAccessToken() +config.getUrlSuffix());
                closeMenu();
            }
        });

        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showMessage(config.getRealNamePath()+accountManager.getAccessToken() +config.getUrlSuffix());
                closeMenu();
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showGuide();
                closeMenu();
            }
        });

    }

    private void closeDialog(){
        // Dismisses every SDK dialog through the facade, while closeMenu only hides the user
        // center.
        SdkManager.getSdkFacade().dismissAllDialogs();
    }

    private void closeMenu(){
        presenter.hideUserCenter();
    }

    /**
     * 未登录显示
     */
    private void showLoggedOutView() {
        // Every account-specific row is hidden, whatever state the previous render left.
        hideView(phoneLayout);
        hideView(phoneView);
        hideView(realNameLayout);
        hideView(realNameView);
        hideView(settingLayout);
        hideView(serviceCenterView);
        hideView(sbMangerView);
        hideView(sbMangerLayout);
        hideView(switchLoginLayout);
        hideView(guestUpgradeLayout);

        avatarView.setImageResource(R.mipmap.icon_def_head);
        nameText.setText(R.string.q1_go_login);
        hideView(updatePassView);
        // The password row is reused as the forgot-password entry, with its own icon and label.
        passIcon.setImageResource(R.mipmap.icon_center_pass);
        updatePassText.setText(R.string.q1_forget_password);

        // Whether forgot-password shows depends on its own flag, not on the logged-in password
        // flag.
        if(config.needShowUserCenterForgetPass()) {
            showView(passLayout);
            showView(updatePassView);
        }else {
            hideView(passLayout);
            hideView(updatePassView);
        }

        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name text becomes a login entry: it closes the menu and all dialogs, then
                // opens the login screen.
                closeMenu();
                closeDialog();
                presenter.showLogin();
            }
        });
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The find-password URL carries no token, because no session is assumed here.
                presenter.showMessage(config.getFindPwdPath()+config.getUrlSuffix());
                closeMenu();
            }
        });

    }

}
