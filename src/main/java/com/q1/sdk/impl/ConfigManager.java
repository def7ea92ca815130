/*
 * Answers the SDK's feature and policy questions from one ConfigEntity. Every public query goes
 * through getConfig, which takes the entity from ConfigHelper, else deserializes the private cache
 * file, else falls back to a new empty ConfigEntity, so it never returns null. Most queries
 * compare one integer field with a fixed code or test one bit of a bitmask with hasUserCenterFlag.
 * The policy URL getters prefer the server-supplied URL and fall back to company-specific ones.
 * loadConfig fetches over the network into cachedConfig, while setConfig only writes the cache
 * file.
 */
package com.q1.sdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.FileIOUtils;
import com.q1.mender.util.LogUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.helper.ConfigHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.ResUtils;

import java.io.File;
import java.util.List;

public class ConfigManager implements ConfigProvider {
    public static final String TAG = "ConfigService";

    /**
     * Holds the entity last taken by getConfig or fetched by loadConfig; getConfig reassigns it
     * from ConfigHelper at the start of every call, before checking it.
     */
    private ConfigEntity cachedConfig;

    // 上报事件，value 由 msg 和 code 组成
    private void report(String tag, String msg, int code) {
        ReportHelper.reportEventWithValue(tag, ReportHelper.buildResult(msg, code));
    }

    /**
     * The callers below pass login type codes 1 for phone, 2 for account and 3 for one-key. A null
     * or empty loginLogic list allows every type; otherwise only the listed codes are allowed.
     */
    private boolean isLoginLogicAllowed(int loginType) {
        List<Integer> loginLogic = getConfig().getLoginLogic();
        if (loginLogic == null || loginLogic.size() == 0) {
            return true;
        } else {
            return loginLogic.contains(loginType);
        }
    }

    /**
     * Returns config.cache inside the app-private "q1sdk" directory and creates the directory and
     * an empty file on first use. Exceptions are swallowed, so the result is null if getting the
     * context or directory throws, and a File is still returned when creating it failed.
     */
    private File getConfigFile() {
        File file = null;
        try {
            File fileDir = Q1SdkManager.getInstance().getContext().getDir("q1sdk", Context.MODE_PRIVATE);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            file = new File(fileDir, "config.cache");
            Q1LogUtils.d(file.exists() + " config file:" + file.getName());
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
        }
        return file;
    }

    @Override
    public boolean needShowUserCenterBindMobile() {
        // The log line also prints needBindMobileRegister, but the result depends only on bit 8 of
        // the user-center entrance mask.
        Q1LogUtils.e("needShowUserCenterBindMobile:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 8) + needBindMobileRegister());
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 8);
    }

    @Override
    public boolean needShowUserCenterRealAuth() {
        // As above, the logged isRealNameOptional value plays no part in the result, which is bit
        // 16 alone.
        Q1LogUtils.e("needShowUserCenterRealAuth:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 16) + isRealNameOptional());
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 16);
    }

    @Override
    public boolean needShowUserCenterTermsService() {
        Q1LogUtils.e("needShowUserCenterTermsService:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 32));
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 32);
    }

    @Override
    public boolean needShowUserCenterServiceCenter() {
        Q1LogUtils.e("needShowUserCenterServiceCenter:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 64));
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 64);
    }

    @Override
    public boolean needShowUserCenterSetting() {
        Q1LogUtils.e("needShowUserCenterSetting:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 128));
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 128);
    }

    @Override
    public boolean needShowUserCenterGuest() {
        Q1LogUtils.e("needShowUserCenterGuest:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 256));
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 256);
    }

    @Override
    public boolean needShowUserCenterForgetPass() {
        Q1LogUtils.e("needShowUserCenterForgetPass:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 512));
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 512);
    }

    /**
     * Maps the configured company name to a logo by comparing it with the localized company-name
     * strings; any name matching none of them gets the generic user-center icon.
     */
    @Override
    public int getCompanyIconRes() {
        Q1LogUtils.e("getCompany:" + getCompany());
        if (getCompany().equals(ResUtils.getString(R.string.q1_tl_name))) {
            return R.mipmap.icon_center_tl_logo;
        } else if (getCompany().equals(ResUtils.getString(R.string.q1_qy_name))) {
            return R.mipmap.icon_center_qy_logo;
        } else if (getCompany().equals(ResUtils.getString(R.string.q1_bc_name))) {
            return R.mipmap.icon_center_bc_logo;
        } else {
            return R.mipmap.user_center_icon;
        }
    }

    @Override
    public int getUserCenterEntrance() {
        return getConfig().getUserCenterEntrance();
    }

    @Override
    public String getChangePwdPath() {
        return getConfig().getChangePwdPath();
    }

    @Override
    public String getRealNamePath() {
        return getConfig().getRealNamePath();
    }

    @Override
    public String getCustomerServicePath() {
        return getConfig().getCustomerServicePath();
    }

    @Override
    public String getSecurityMobilePath() {
        return getConfig().getSecurityMobilePath();
    }

    @Override
    public String getFindPwdPath() {
        return getConfig().getFindPwdPath();
    }

    @Override
    public String getDeviceManagerPath() {
        return getConfig().getDeviceManagerPath();
    }

    @Override
    public String getDestroyAccountPath() {
        return getConfig().getDestroyAccountPath();
    }

    @Override
    public int getPayAuthenticate2() {
        return getConfig().getPayAuthenticate();
    }

    @Override
    public boolean isLogEnabled() {
        // Any positive sdkLogLevel enables logging; zero or a negative level disables it.
        return getConfig().getSdkLogLevel() > 0;
    }

    @Override
    public String getUrlSuffix() {
        // The suffix starts with '&', so it must be appended to a URL that already has a query
        // string; for example, appId 1001 gives "&gameId=1001".
        return "&gameId=" + Q1MetaUtils.appId();
    }

    @Override
    public String getCustomerServiceContact() {
        return getConfig().getCustomerServiceContact();
    }

    @Override
    public boolean isProtocolRequired() {
        return getConfig().getPolicyAgreementStatus() == 1;
    }

    @Override
    public boolean needFillRandomPassword() {
        return getConfig().getFillRandomPassword() == 1;
    }

    @Override
    public boolean needAccountPassPageRegister() {
        Q1LogUtils.d("needAccountPassPageRegister" + hasUserCenterFlag(getConfig().getCustomerRegisterEntrance(), 2));
        return hasUserCenterFlag(getConfig().getCustomerRegisterEntrance(), 2);
    }

    @Override
    public boolean needPhoneLoginPageRegister() {
        Q1LogUtils.d("needPhoneLoginPageRegister" + hasUserCenterFlag(getConfig().getCustomerRegisterEntrance(), 1));
        return hasUserCenterFlag(getConfig().getCustomerRegisterEntrance(), 1);
    }

    /**
     * Both register bits must be set: an entrance of 3 gives 3 & 3 = 3 and true, while 2 gives 2 &
     * 3 = 2 and false.
     */
    @Override
    public boolean needAllRegister() {
        Q1LogUtils.d("needAllRegister" + ((getConfig().getCustomerRegisterEntrance() & 3) == 3));
        return (getConfig().getCustomerRegisterEntrance() & 3) == 3;
    }

    @Override
    public boolean isAntiFraudPropaganda() {
        return getConfig().getAntiFraudPropaganda() == 1;
    }

    @Override
    public ConfigEntity getConfig() {
        cachedConfig = ConfigHelper.getConfig();
        if (cachedConfig != null) {
            return cachedConfig;
        }
        File file = getConfigFile();
        cachedConfig = (ConfigEntity) FileIOUtils.readObject(file);
        if (cachedConfig == null) {
            cachedConfig = new ConfigEntity();
        }

        return cachedConfig;
    }

    @Override
    public void setConfig(ConfigEntity config) {
        // Null configs are ignored. Only the cache file is written; cachedConfig and ConfigHelper
        // are left as they are, so getConfig sees the written entity only when ConfigHelper
        // returns null.
        if (config == null) {
            return;
        }
        File file = getConfigFile();
        FileIOUtils.writeObject(config, file);
    }

    public boolean hasUserCenterFlag(int userCenterEntrance, int flag) {
        // Shift binds tighter than &, so this tests entrance & (1 << exponent), where the exponent
        // is flag's base-2 logarithm cast to int. For flag 8 the exponent is 3, and entrance 12
        // (binary 1100) gives 12 & 8 = 8, so the result is true. User-center bits used here: 1
        // password setting, 2 device manager, 4 switch account, 8 bind mobile, 16 real-name auth,
        // 32 terms, 64 service center, 128 setting, 256 guest, 512 forgot password.
        return (userCenterEntrance & 1 << (int) (Math.log(flag) / Math.log(2))) != 0;
    }

    @Override
    public boolean isShowLogo() {
        // A logoDisplay of 1 hides the logo and every other value shows it; 3 also selects the
        // remote image from getImagesPath.
        return getConfig().getLogoDisplay() != 1;
    }

    @Override
    public boolean isShowRemoteLogo() {
        return getConfig().getLogoDisplay() == 3;
    }

    @Override
    public String getRemoteLogoUrl() {
        return getConfig().getImagesPath();
    }

    @Override
    public boolean needShowAddiction() {
        return getConfig().getPreventionAddiction() == 1;
    }

    @Override
    public String getExtraNotice() {
        return getConfig().getPrivacyPolicyprotocalText();
    }

    @Override
    public void loadConfig() {
        if (!NetworkHelper.checkNetworkOrToast()) {
            return;
        }

        ConfigHelper.fetchConfig(new InnerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                handleConfig((ConfigEntity) data, msg);
            }

            private void handleConfig(ConfigEntity config, String msg) {
                if (config == null) {
                    return;
                }
                LogUtils.d("get config suc" + ":" + config.toString());
                cachedConfig = config;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public boolean isRealNameOptional() {
        return getConfig().getRealName() != 1;
    }

    @Override
    public boolean isRealNameRequired() {
        return getConfig().getRealName() == 3;
    }

    @Override
    public boolean needBindMobileRegister() {
        return getConfig().getCusRegisterBindMoblie() != 1;
    }

    @Override
    public int getBindMobileRegister() {
        return getConfig().getCusRegisterBindMoblie();
    }

    @Override
    public boolean needVisitorUpgrade() {
        return getConfig().getIsVisitorRegisterUpdate() == 1;
    }

    @Override
    public boolean isRegisterEnabled() {
        return getConfig().getIsCustomerRegister() == 1;
    }

    @Override
    public boolean isShowPolicy() {
        return getConfig().getIsPrivacyPolicy() == 1;
    }

    @Override
    public boolean isGuestLoginEnabled() {
        return getConfig().getIsVisitorLogin() == 1;
    }

    @Override
    public int getMobileRegister() {
        return getConfig().getMobileRegister();
    }

    @Override
    public boolean isAccountLoginEnabled() {
        return isLoginLogicAllowed(2);
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return isLoginLogicAllowed(1);
    }

    @Override
    public boolean isOneKeyLoginEnabled() {
        return isLoginLogicAllowed(3);
    }

    @Override
    public int getLoginMainPage() {
        return getConfig().getLoginMainPage();
    }

    @Override
    public String getUserCenter() {
        return getConfig().getUserCenter();
    }

    @Override
    public String getPrivacyPolicyUrl() {
        // The server URL is used whenever it is non-empty. Only when it is empty and the
        // environment code and company match one pair below is a company-specific URL used: 5 with
        // the tl name, 6 with the qy name, 7 with the kr name (which reuses the tl URL), and 0, 3
        // or 4 with the bc name. For example, environment 6 with the qy name and an empty server
        // URL returns getQyPrivacyPolicyUrl, while environment 6 with the bc name returns the
        // server value unchanged.
        int environment = Q1SdkManager.getInstance().getSdkConfig().getEnvironment();
        if (environment == 5 && getCompany().equals(ResUtils.getString(R.string.q1_tl_name)) && TextUtils.isEmpty(getConfig().getPrivacyPolicyprotocalUrl())) {
            return getConfig().getTlPrivacyPolicyUrl();
        } else if (environment == 6 && getCompany().equals(ResUtils.getString(R.string.q1_qy_name)) && TextUtils.isEmpty(getConfig().getPrivacyPolicyprotocalUrl())) {
            return getConfig().getQyPrivacyPolicyUrl();
        } else if (environment == 7 && getCompany().equals(ResUtils.getString(R.string.q1_kr_name)) && TextUtils.isEmpty(getConfig().getPrivacyPolicyprotocalUrl())) {
            return getConfig().getTlPrivacyPolicyUrl();
        } else if ((environment == 0 || environment == 4 || environment == 3) && getCompany().equals(ResUtils.getString(R.string.q1_bc_name)) && TextUtils.isEmpty(getConfig().getPrivacyPolicyprotocalUrl())) {
            return getConfig().getBcPrivacyPolicyUrl();
        } else {
            return getConfig().getPrivacyPolicyprotocalUrl();
        }
    }

    @Override
    public String getUserAgreementUrl() {
        // Uses the same environment and company selection as getPrivacyPolicyUrl, keyed on the
        // user protocol URL.
        int environment = Q1SdkManager.getInstance().getSdkConfig().getEnvironment();
        if (environment == 5 && getCompany().equals(ResUtils.getString(R.string.q1_tl_name)) && TextUtils.isEmpty(getConfig().getProtocalUrl())) {
            return getConfig().getTlUserProtocolUrl();
        } else if (environment == 6 && getCompany().equals(ResUtils.getString(R.string.q1_qy_name)) && TextUtils.isEmpty(getConfig().getProtocalUrl())) {
            return getConfig().getQyUserProtocolUrl();
        } else if (environment == 7 && getCompany().equals(ResUtils.getString(R.string.q1_kr_name)) && TextUtils.isEmpty(getConfig().getProtocalUrl())) {
            return getConfig().getTlUserProtocolUrl();
        } else if ((environment == 0 || environment == 4 || environment == 3) && getCompany().equals(ResUtils.getString(R.string.q1_bc_name)) && TextUtils.isEmpty(getConfig().getProtocalUrl())) {
            return getConfig().getBcUserProtocolUrl();
        } else {
            return getConfig().getProtocalUrl();
        }
    }

    @Override
    public String getChildPolicyUrl() {
        // Uses the same selection again, keyed on the child policy URL.
        int environment = Q1SdkManager.getInstance().getSdkConfig().getEnvironment();
        if (environment == 5 && getCompany().equals(ResUtils.getString(R.string.q1_tl_name)) && TextUtils.isEmpty(getConfig().getChildPolicyprotocalUrl())) {
            return getConfig().getTlPrivacyChildrenUrl();
        } else if (environment == 6 && getCompany().equals(ResUtils.getString(R.string.q1_qy_name)) && TextUtils.isEmpty(getConfig().getChildPolicyprotocalUrl())) {
            return getConfig().getQyPrivacyChildrenUrl();
        } else if (environment == 7 && getCompany().equals(ResUtils.getString(R.string.q1_kr_name)) && TextUtils.isEmpty(getConfig().getChildPolicyprotocalUrl())) {
            return getConfig().getTlPrivacyChildrenUrl();
        } else if ((environment == 0 || environment == 4 || environment == 3) && getCompany().equals(ResUtils.getString(R.string.q1_bc_name)) && TextUtils.isEmpty(getConfig().getChildPolicyprotocalUrl())) {
            return getConfig().getBcPrivacyChildrenUrl();
        } else {
            return getConfig().getChildPolicyprotocalUrl();
        }
    }

    @Override
    public int getGuestPayMode() {
        return getConfig().getVisitorPay();
    }

    @Override
    public String getCompany() {
        return getConfig().getCompany();
    }

    @Override
    public boolean isChildPolicyEnabled() {
        return getConfig().getIsChildPrivacyPolicy() == 1;
    }

    @Override
    public boolean needShowUserCenter() {
        Q1LogUtils.d("needShowUserCenter:" + getConfig().getIsUserCenterFeature() + "xxx" + getConfig().getUserCenterEntrance());
        // Needs the feature switch at 1 and an entrance mask above zero, that is, at least one bit
        // set when the mask is non-negative.
        return getConfig().getIsUserCenterFeature() == 1 && getConfig().getUserCenterEntrance() > 0;
    }

    @Override
    public boolean needShowUserCenterPassSetting() {
        // The logged getMobileRegister() != 1 value does not affect the result, which depends only
        // on bit 1.
        Q1LogUtils.e((getMobileRegister() != 1) + "needShowUserCenterPassSetting:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 1));
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 1);
    }


    @Override
    public boolean needShowUserCenterDeviceManager() {
        Q1LogUtils.e("needShowUserCenterDeviceManger:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 2));
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 2);
    }

    @Override
    public boolean needShowUserCenterSwitchAccount() {
        Q1LogUtils.e("needShowUserCenterSwitchAccount:" + hasUserCenterFlag(getConfig().getUserCenterEntrance(), 4));
        return hasUserCenterFlag(getConfig().getUserCenterEntrance(), 4);
    }
}
