/*
 * Holds the SDK's start-up settings: log output, an environment number, a result callback, privacy
 * and hint flags, login and pay types and an SdkTypeEnum. The nested Builder writes straight into
 * one SdkConfig, and build returns that same object; the public setters can still change it
 * afterwards. The environment number drives the derived getters. Environments 5, 6 and 7 select
 * their own display name and policy pages, any other number falls to the default branch, and only
 * 0 and 4 report that the logo should show.
 */
package com.q1.sdk.entity;

import com.q1.sdk.callback.Q1Callback;

/**
 * Description: 配置
 */
public class SdkConfig {

    private boolean mLogcat = false;
    private int logLevel;
    /**
     * Defaults to 4, so a config with no environment set takes the default branch in every name
     * and page getter and also shows the logo.
     */
    private int mEnvironment = 4;
    private Q1Callback mCallback;
    private boolean mNeedToutiao = false;
    //是否显示用户隐私协议弹窗
    private boolean mNeedPrivacyPolicy;
    /**
     * Starts true, and only setNeedShowHint changes it, since the Builder has no matching method.
     */
    private boolean mNeedShowHint = true;
    /**
     * Both type fields stay -1 until a setter or the Builder assigns them.
     */
    private int mLoginType = -1;
    private int mPayType = -1;

    public Q1Callback getCallback() {
        return mCallback;
    }

    /**
     * Maps the environment to a display name: 7, 6 and 5 each have their own, and any other value,
     * including the default 4, gets the fallback name.
     */
    public String getCompanyName() {
        String name;
        switch (mEnvironment) {
            case 7:
                name = "晨曦";
                break;
            case 6:
                name = "远航";
                break;
            case 5:
                name = "星辰";
                break;
            default:
                name = "青松";
                break;
        }

        return name;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public int getPayType() {
        return mPayType;
    }

    /**
     * Picks the children's privacy page for the current environment; only 5, 6 and 7 move away
     * from the default page.
     */
    public String getPrivacyChildren() {
        String url;
        switch (mEnvironment) {
            case 7:
                url = "http://www.partner-seven.example/PrivacyChildren.html";
                break;
            case 6:
                url = "http://www.partner-six.example/PrivacyChildren.html";
                break;
            case 5:
                url = "http://www.partner-five.example/PrivacyChildren.html";
                break;
            default:
                url = "https://www.sdk-main.example/PrivacyChildren.html";
        }
        return url;
    }

    /**
     * Uses the same environment mapping as getPrivacyChildren but for the privacy policy page, so
     * a new environment needs a case in both getters.
     */
    public String getPrivacyPolicy() {
        String url;
        switch (mEnvironment) {
            case 7:
                url = "http://www.partner-seven.example/PrivacyPolicy.html";
                break;
            case 6:
                url = "http://www.partner-six.example/PrivacyPolicy.html";
                break;
            case 5:
                url = "http://www.partner-five.example/PrivacyPolicy.html";
                break;
            default:
                url = "https://www.sdk-main.example/PrivacyPolicy.html";
        }
        return url;
    }

    public SdkTypeEnum getSdkTypeEnum() {
        return mSdkTypeEnum;
    }

    /**
     * Unlike the two privacy getters, environment 7 shares environment 5's page here; only 6 has
     * its own, and every other value gets the default page.
     */
    public String getUserProtocal() {
        String url;
        switch (mEnvironment) {
            case 6:
                url = "http://www.partner-six.example/UserProtocol.html";
                break;
            case 5:
            case 7:
                url = "http://www.partner-five.example/UserProtocol.html";
                break;
            default:
                url = "https://www.sdk-main.example/UserProtocol.html";
        }
        return url;
    }

    public boolean isLogcat() {
        return mLogcat;
    }

    public boolean isNeedPrivacyPolicy() {
        return mNeedPrivacyPolicy;
    }

    public boolean isNeedShowHint() {
        return mNeedShowHint;
    }

    public boolean isNeedToutiao() {
        return mNeedToutiao;
    }


    // 只有环境 0 和 4 显示 logo
    public boolean needShowLogoDisplay() {
        return mEnvironment == 0 || 4 == mEnvironment;
    }

    public void setCallback(Q1Callback callback) {
        this.mCallback = callback;
    }

    public void setEnvironment(int environment) {
        this.mEnvironment = environment;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogcat(boolean logcat) {
        this.mLogcat = logcat;
    }

    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    public void setNeedPrivacyPolicy(boolean mNeedPrivacyPolicy) {
        this.mNeedPrivacyPolicy = mNeedPrivacyPolicy;
    }

    public void setNeedShowHint(boolean mNeedShowHint) {
        this.mNeedShowHint = mNeedShowHint;
    }

    public void setNeedToutiao(boolean mNeedToutiao) {
        this.mNeedToutiao = mNeedToutiao;
    }

    public void setPayType(int mPayType) {
        this.mPayType = mPayType;
    }

    public void setSdkTypeEnum(SdkTypeEnum sdkTypeEnum) {
        this.mSdkTypeEnum = sdkTypeEnum;
    }

    /**
     * Although declared after the methods, this initializer runs for each new SdkConfig, so a
     * config made without sdkType or setSdkTypeEnum reports Glacier.
     */
    private SdkTypeEnum mSdkTypeEnum = SdkTypeEnum.Glacier;

    /**
     * Each method writes directly into the single SdkConfig made in the constructor and returns
     * this for chaining. build hands back that same instance rather than a copy, so later Builder
     * calls still change a config already returned. Any field left unset keeps the SdkConfig
     * default.
     */
    public static class Builder {
        SdkConfig mConfig;

        public Builder() {
            mConfig = new SdkConfig();
        }

        public SdkConfig build() {
            return mConfig;
        }

        public Builder callback(Q1Callback callback) {
            mConfig.mCallback = callback;
            return this;
        }

        public Builder environment(int environment) {
            mConfig.mEnvironment = environment;
            return this;
        }

        public Builder isNeedPrivacyPolicy(boolean isNeedPrivacyPolicy) {
            mConfig.mNeedPrivacyPolicy = isNeedPrivacyPolicy;
            return this;
        }

        public Builder logLevel(int logLevel) {
            mConfig.logLevel = logLevel;
            return this;
        }

        public Builder logcat(boolean logcat) {
            mConfig.mLogcat = logcat;
            return this;
        }

        public Builder loginType(int loginType) {
            mConfig.mLoginType = loginType;
            return this;
        }

        public Builder needToutiao(boolean needToutiao) {
            mConfig.mNeedToutiao = needToutiao;
            return this;
        }

        public Builder payType(int payType) {
            mConfig.mPayType = payType;
            return this;
        }

        public Builder sdkType(SdkTypeEnum sdkType) {
            mConfig.mSdkTypeEnum = sdkType;
            return this;
        }
    }
}
