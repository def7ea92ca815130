/*
 * Serializable settings object for a configuration scheme: links to policy and protocol pages,
 * numeric feature switches, page paths and a login order list. Most fields start at built-in
 * defaults, so a new instance already holds values before any setter runs. Setters then overwrite
 * fields one at a time with no checks. All state lives in the instance fields, and several path
 * fields are public, so they can also change without going through a setter. toString gives a
 * one-line dump of most fields.
 */
package com.q1.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Serializable puts every non-static field into the serialized form, including
 * operator and loginLogic. Whatever is held in operator must itself be serializable when the
 * object is written, or writing fails with NotSerializableException.
 */
public class ConfigEntity implements Serializable {

    /**
     * There are three link groups with the same three page kinds (children's privacy, privacy
     * policy, user protocol), keyed by the bc, qy and tl prefixes. Each field has its own getter
     * and setter, and toString prints all nine.
     */
    private String bcPrivacyChildrenUrl = "https://www.studio-one.example/PrivacyChildren.html";
    private String bcPrivacyPolicyUrl = "https://www.studio-one.example/PrivacyPolicy.html";
    private String bcUserProtocolUrl = "https://www.studio-one.example/UserProtocol.html";

    private String qyPrivacyChildrenUrl = "http://www.studio-two.example/PrivacyChildren.html";
    private String qyPrivacyPolicyUrl = "http://www.studio-two.example/PrivacyPolicy.html";
    private String qyUserProtocolUrl = "http://www.studio-two.example/UserProtocol.html";

    private String tlPrivacyChildrenUrl = "http://www.studio-three.example/PrivacyChildren.html";
    private String tlPrivacyPolicyUrl = "http://www.studio-three.example/PrivacyPolicy.html";
    private String tlUserProtocolUrl = "http://www.studio-three.example/UserProtocol.html";

    /**
     * This is the fixed version id for Java serialization. Changing it makes data written under
     * the old id fail to read with InvalidClassException. Keeping it while adding fields lets old
     * data load, but on that path the field initializers in this class do not run, so a missing
     * int such as isCheckUpdate reads 0 rather than its declared 1.
     */
    private static final long serialVersionUID = 6709023610341020272L;
    /**
     * There is no default, so this is null until set, and toString prints it as id='null'.
     */
    private String id;
    private String name = "移动端方案";
    /**
     * This boolean starts true, unlike isBind; its accessors are isIsDefault and setIsDefault.
     */
    private boolean isDefault = true;
    // 打开游戏后是否弹出协议
    private int isPrivacyPolicy = 1;

    /**
     * The default is 2, not 1. Like every int switch in this block, it is stored exactly as given,
     * since the setter checks no range.
     */
    private int realName = 2;
    // 游客不登陆是否允许充值
    private int visitorPay = 1;
    // 充值是否弹出实名认证
    private int payAuthenticate = 1;
    // LOGO是否显示
    private int logoDisplay = 2;
    // 游客是否注册
    private int isCustomerRegister = 1;
    // 是否注册跳转绑定手机号
    private int cusRegisterBindMoblie = 2;
    private int mobileRegister = 2;
    private int loginMainPage = 1;
    // 是否显示游客登录
    private int isVisitorLogin = 1;
    // 游客升级是否显示游客注册
    private int isVisitorRegisterUpdate = 1;
    // 充值页面样式类型
    private int payPage = 3;
    private int recommendPay = 2;
    // 是否公示充值元宝比例
    private int isRationalPay = 1;
    // 是否检查版本更新
    private int isCheckUpdate = 1;
    private int isChildPrivacyPolicy = 1;
    private String relativePath;
    private String imagesPath;
    private String updateTime;
    /**
     * Typed as Object, so any value, including null, is accepted. toString renders it through the
     * value's own toString, or as null.
     */
    private Object operator;
    /**
     * This is false until setIsBind is called; its only getter is isIsBind.
     */
    private boolean isBind;
    /**
     * The list starts empty rather than null, so it can be iterated without a null check until
     * setLoginLogic(null) is called. The getter hands out this same list object, so adding to it
     * changes this config.
     */
    private List<Integer> loginLogic = new ArrayList<>();
    // 儿童个人信息保护指引协议
    private String childPolicyprotocalUrl;
    /**
     * This is null until set, and unlike privacyPolicyprotocalUrl it never appears in toString
     * output.
     */
    private String privacyPolicyprotocalText;
    private String privacyPolicyprotocalUrl;
    /**
     * These seven path fields are public as well as having accessors, so code can assign them
     * directly and the getters return whatever was assigned. All start null, so a fresh instance
     * prints changePwdPath='null' and the others the same way.
     */
    public String changePwdPath;
    public String realNamePath;
    public String customerServicePath;
    public String securityMobilePath;
    public String findPwdPath;
    public String deviceManagerPath;
    public String destroyAccountPath;


    // 协议的版本号
    private long protocolVersion = 0;
    // 用户中心的地址
    private String userCenter = "https://passport.studio-one.example/Validate/LogOn";

    // 公司代理标识
    private String company = "示例";

    // 是否有个人中心
    private int isUserCenterFeature = 0;
    //个人中心页面的入口
    private int userCenterEntrance = 1023;

    //Sdk log级别
    private int sdkLogLevel = 1;

    /**
     * This is separate from privacyPolicyprotocalUrl and childPolicyprotocalUrl; all three start
     * null and are printed by toString.
     */
    private String protocalUrl;

    // 是否隐藏充值页面防诈骗宣传
    private int antiFraudPropaganda = 0;
    /**
     * The explicit default is 0. Like antiFraudPropaganda above it, this field is left out of
     * toString, so its value must be read through the getter.
     */
    private int preventionAddiction = 0;
    private String customerServiceContact;
    private int fillRandomPassword;
    // 隐私政策和协议是否被同意
    private int policyAgreementStatus;
    /**
     * Like fillRandomPassword and policyAgreementStatus, this has no initializer, so it reads 0
     * until set. None of the three is printed by toString.
     */
    private int customerRegisterEntrance;


    /**
     * Returns 0 unless setAntiFraudPropaganda stored another value.
     */
    public int getAntiFraudPropaganda() {
        return antiFraudPropaganda;
    }

    public String getBcPrivacyChildrenUrl() {
        return bcPrivacyChildrenUrl;
    }

    public String getBcPrivacyPolicyUrl() {
        return bcPrivacyPolicyUrl;
    }

    public String getBcUserProtocolUrl() {
        return bcUserProtocolUrl;
    }

    public String getChangePwdPath() {
        return changePwdPath;
    }

    public String getChildPolicyprotocalUrl() {
        return childPolicyprotocalUrl;
    }

    /**
     * Returns the built-in default until setCompany is called; setCompany(null) makes this return
     * null.
     */
    public String getCompany() {
        return company;
    }

    public int getCusRegisterBindMoblie() {
        return cusRegisterBindMoblie;
    }

    public int getCustomerRegisterEntrance() {
        return customerRegisterEntrance;
    }

    public String getCustomerServiceContact() {
        return customerServiceContact;
    }


    public String getCustomerServicePath() {
        return customerServicePath;
    }

    public String getDestroyAccountPath() {
        return destroyAccountPath;
    }

    public String getDeviceManagerPath() {
        return deviceManagerPath;
    }

    public int getFillRandomPassword() {
        return fillRandomPassword;
    }

    public String getFindPwdPath() {
        return findPwdPath;
    }

    public String getId() {
        return id;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public int getIsCheckUpdate() {
        return isCheckUpdate;
    }

    public int getIsChildPrivacyPolicy() {
        return isChildPrivacyPolicy;
    }

    public int getIsCustomerRegister() {
        return isCustomerRegister;
    }

    public int getIsPrivacyPolicy() {
        return isPrivacyPolicy;
    }

    public int getIsRationalPay() {
        return isRationalPay;
    }

    public int getIsUserCenterFeature() {
        return isUserCenterFeature;
    }

    public int getIsVisitorLogin() {
        return isVisitorLogin;
    }

    public int getIsVisitorRegisterUpdate() {
        return isVisitorRegisterUpdate;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change this config's
     * state.
     */
    public List<Integer> getLoginLogic() {
        return loginLogic;
    }

    public int getLoginMainPage() {
        return loginMainPage;
    }

    public int getLogoDisplay() {
        return logoDisplay;
    }

    public int getMobileRegister() {
        return mobileRegister;
    }

    public String getName() {
        return name;
    }

    /**
     * This may be null, or any object passed to setOperator.
     */
    public Object getOperator() {
        return operator;
    }

    public int getPayAuthenticate() {
        return payAuthenticate;
    }

    public int getPayPage() {
        return payPage;
    }

    public int getPolicyAgreementStatus() {
        return policyAgreementStatus;
    }

    public int getPreventionAddiction() {
        return preventionAddiction;
    }

    public String getPrivacyPolicyprotocalText() {
        return privacyPolicyprotocalText;
    }

    public String getPrivacyPolicyprotocalUrl() {
        return privacyPolicyprotocalUrl;
    }

    public String getProtocalUrl() {
        return protocalUrl;
    }

    /**
     * Returns a long that is 0 until set; any long, including a negative one, can be stored.
     */
    public long getProtocolVersion() {
        return protocolVersion;
    }

    public String getQyPrivacyChildrenUrl() {
        return qyPrivacyChildrenUrl;
    }

    public String getQyPrivacyPolicyUrl() {
        return qyPrivacyPolicyUrl;
    }

    public String getQyUserProtocolUrl() {
        return qyUserProtocolUrl;
    }

    public int getRealName() {
        return realName;
    }

    public String getRealNamePath() {
        return realNamePath;
    }

    public int getRecommendPay() {
        return recommendPay;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public int getSdkLogLevel() {
        return sdkLogLevel;
    }

    public String getSecurityMobilePath() {
        return securityMobilePath;
    }

    public String getTlPrivacyChildrenUrl() {
        return tlPrivacyChildrenUrl;
    }

    public String getTlPrivacyPolicyUrl() {
        return tlPrivacyPolicyUrl;
    }

    public String getTlUserProtocolUrl() {
        return tlUserProtocolUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the built-in https address until setUserCenter replaces it.
     */
    public String getUserCenter() {
        return userCenter;
    }

    /**
     * The default is 1023 rather than 0, so callers that read this before any setter runs get
     * 1023.
     */
    public int getUserCenterEntrance() {
        return userCenterEntrance;
    }

    public int getVisitorPay() {
        return visitorPay;
    }

    /**
     * Returns false for a new instance.
     */
    public boolean isIsBind() {
        return isBind;
    }

    /**
     * Returns true for a new instance.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setAntiFraudPropaganda(int antiFraudPropaganda) {
        this.antiFraudPropaganda = antiFraudPropaganda;
    }

    public void setBcPrivacyChildrenUrl(String bcPrivacyChildrenUrl) {
        this.bcPrivacyChildrenUrl = bcPrivacyChildrenUrl;
    }

    public void setBcPrivacyPolicyUrl(String bcPrivacyPolicyUrl) {
        this.bcPrivacyPolicyUrl = bcPrivacyPolicyUrl;
    }

    public void setBcUserProtocolUrl(String bcUserProtocolUrl) {
        this.bcUserProtocolUrl = bcUserProtocolUrl;
    }

    public void setChangePwdPath(String changePwdPath) {
        this.changePwdPath = changePwdPath;
    }

    public void setChildPolicyprotocalUrl(String childPolicyprotocalUrl) {
        this.childPolicyprotocalUrl = childPolicyprotocalUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCusRegisterBindMoblie(int cusRegisterBindMoblie) {
        this.cusRegisterBindMoblie = cusRegisterBindMoblie;
    }

    public void setCustomerRegisterEntrance(int customerRegisterEntrance) {
        this.customerRegisterEntrance = customerRegisterEntrance;
    }

    public void setCustomerServiceContact(String customerServiceContact) {
        this.customerServiceContact = customerServiceContact;
    }

    public void setCustomerServicePath(String customerServicePath) {
        this.customerServicePath = customerServicePath;
    }

    public void setDestroyAccountPath(String destroyAccountPath) {
        this.destroyAccountPath = destroyAccountPath;
    }

    public void setDeviceManagerPath(String deviceManagerPath) {
        this.deviceManagerPath = deviceManagerPath;
    }

    public void setFillRandomPassword(int fillRandomPassword) {
        this.fillRandomPassword = fillRandomPassword;
    }

    public void setFindPwdPath(String findPwdPath) {
        this.findPwdPath = findPwdPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public void setIsCheckUpdate(int isCheckUpdate) {
        this.isCheckUpdate = isCheckUpdate;
    }

    public void setIsChildPrivacyPolicy(int isChildPrivacyPolicy) {
        this.isChildPrivacyPolicy = isChildPrivacyPolicy;
    }

    public void setIsCustomerRegister(int isCustomerRegister) {
        this.isCustomerRegister = isCustomerRegister;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsPrivacyPolicy(int isPrivacyPolicy) {
        this.isPrivacyPolicy = isPrivacyPolicy;
    }

    public void setIsRationalPay(int isRationalPay) {
        this.isRationalPay = isRationalPay;
    }

    public void setIsUserCenterFeature(int isUserCenterFeature) {
        this.isUserCenterFeature = isUserCenterFeature;
    }

    public void setIsVisitorLogin(int isVisitorLogin) {
        this.isVisitorLogin = isVisitorLogin;
    }

    public void setIsVisitorRegisterUpdate(int isVisitorRegisterUpdate) {
        this.isVisitorRegisterUpdate = isVisitorRegisterUpdate;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here. Passing null makes getLoginLogic return null and toString print
     * loginLogic=null.
     */
    public void setLoginLogic(List<Integer> loginLogic) {
        this.loginLogic = loginLogic;
    }

    public void setLoginMainPage(int loginMainPage) {
        this.loginMainPage = loginMainPage;
    }

    public void setLogoDisplay(int logoDisplay) {
        this.logoDisplay = logoDisplay;
    }

    public void setMobileRegister(int mobileRegister) {
        this.mobileRegister = mobileRegister;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The value must be serializable if this object will be serialized, or writing fails.
     */
    public void setOperator(Object operator) {
        this.operator = operator;
    }

    public void setPayAuthenticate(int payAuthenticate) {
        this.payAuthenticate = payAuthenticate;
    }

    public void setPayPage(int payPage) {
        this.payPage = payPage;
    }

    public void setPolicyAgreementStatus(int policyAgreementStatus) {
        this.policyAgreementStatus = policyAgreementStatus;
    }

    public void setPreventionAddiction(int preventionAddiction) {
        this.preventionAddiction = preventionAddiction;
    }

    public void setPrivacyPolicyprotocalText(String privacyPolicyprotocalText) {
        this.privacyPolicyprotocalText = privacyPolicyprotocalText;
    }

    public void setPrivacyPolicyprotocalUrl(String privacyPolicyprotocalUrl) {
        this.privacyPolicyprotocalUrl = privacyPolicyprotocalUrl;
    }

    public void setProtocalUrl(String protocalUrl) {
        this.protocalUrl = protocalUrl;
    }

    /**
     * The value is stored without any check that it is larger than the current one.
     */
    public void setProtocolVersion(long protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setQyPrivacyChildrenUrl(String qyPrivacyChildrenUrl) {
        this.qyPrivacyChildrenUrl = qyPrivacyChildrenUrl;
    }

    public void setQyPrivacyPolicyUrl(String qyPrivacyPolicyUrl) {
        this.qyPrivacyPolicyUrl = qyPrivacyPolicyUrl;
    }

    public void setQyUserProtocolUrl(String qyUserProtocolUrl) {
        this.qyUserProtocolUrl = qyUserProtocolUrl;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public void setRealNamePath(String realNamePath) {
        this.realNamePath = realNamePath;
    }

    public void setRecommendPay(int recommendPay) {
        this.recommendPay = recommendPay;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setSdkLogLevel(int sdkLogLevel) {
        this.sdkLogLevel = sdkLogLevel;
    }

    public void setSecurityMobilePath(String securityMobilePath) {
        this.securityMobilePath = securityMobilePath;
    }

    public void setTlPrivacyChildrenUrl(String tlPrivacyChildrenUrl) {
        this.tlPrivacyChildrenUrl = tlPrivacyChildrenUrl;
    }

    public void setTlPrivacyPolicyUrl(String tlPrivacyPolicyUrl) {
        this.tlPrivacyPolicyUrl = tlPrivacyPolicyUrl;
    }

    public void setTlUserProtocolUrl(String tlUserProtocolUrl) {
        this.tlUserProtocolUrl = tlUserProtocolUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }

    public void setUserCenterEntrance(int userCenterEntrance) {
        this.userCenterEntrance = userCenterEntrance;
    }

    public void setVisitorPay(int visitorPay) {
        this.visitorPay = visitorPay;
    }

    /**
     * Builds the text by string concatenation, with string fields in single quotes. Eight fields
     * are left out: privacyPolicyprotocalText, protocolVersion, antiFraudPropaganda,
     * preventionAddiction, customerServiceContact, fillRandomPassword, policyAgreementStatus and
     * customerRegisterEntrance. Their values therefore never show in this output.
     */
    @Override
    public String toString() {
        // A null string prints as 'null' in quotes. loginLogic prints through List.toString, so an
        // empty list gives loginLogic=[] and a list holding 1 and 2 gives loginLogic=[1, 2]. For
        // example, a fresh instance shows id='null' alongside the default name and company.
        return "ConfigEntity{" +
                "bcPrivacyChildrenUrl='" + bcPrivacyChildrenUrl + '\'' +
                ", bcPrivacyPolicyUrl='" + bcPrivacyPolicyUrl + '\'' +
                ", bcUserProtocolUrl='" + bcUserProtocolUrl + '\'' +
                ", qyPrivacyChildrenUrl='" + qyPrivacyChildrenUrl + '\'' +
                ", qyPrivacyPolicyUrl='" + qyPrivacyPolicyUrl + '\'' +
                ", qyUserProtocolUrl='" + qyUserProtocolUrl + '\'' +
                ", tlPrivacyChildrenUrl='" + tlPrivacyChildrenUrl + '\'' +
                ", tlPrivacyPolicyUrl='" + tlPrivacyPolicyUrl + '\'' +
                ", tlUserProtocolUrl='" + tlUserProtocolUrl + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isDefault=" + isDefault +
                ", isPrivacyPolicy=" + isPrivacyPolicy +
                ", realName=" + realName +
                ", visitorPay=" + visitorPay +
                ", payAuthenticate=" + payAuthenticate +
                ", logoDisplay=" + logoDisplay +
                ", isCustomerRegister=" + isCustomerRegister +
                ", cusRegisterBindMoblie=" + cusRegisterBindMoblie +
                ", mobileRegister=" + mobileRegister +
                ", loginMainPage=" + loginMainPage +
                ", isVisitorLogin=" + isVisitorLogin +
                ", isVisitorRegisterUpdate=" + isVisitorRegisterUpdate +
                ", payPage=" + payPage +
                ", recommendPay=" + recommendPay +
                ", isRationalPay=" + isRationalPay +
                ", isCheckUpdate=" + isCheckUpdate +
                ", isChildPrivacyPolicy=" + isChildPrivacyPolicy +
                ", relativePath='" + relativePath + '\'' +
                ", imagesPath='" + imagesPath + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", operator=" + operator +
                ", isBind=" + isBind +
                ", loginLogic=" + loginLogic +
                ", childPolicyprotocalUrl='" + childPolicyprotocalUrl + '\'' +
                ", privacyPolicyprotocalUrl='" + privacyPolicyprotocalUrl + '\'' +
                ", protocalUrl='" + protocalUrl + '\'' +
                ", userCenter='" + userCenter + '\'' +
                ", company='" + company + '\'' +
                ", isUserCenterFeature=" + isUserCenterFeature +
                ", userCenterEntrance=" + userCenterEntrance +
                ", sdkLogLevel=" + sdkLogLevel +
                ", changePwdPath='" + changePwdPath + '\'' +
                ", realNamePath='" + realNamePath + '\'' +
                ", customerServicePath='" + customerServicePath + '\'' +
                ", securityMobilePath='" + securityMobilePath + '\'' +
                ", findPwdPath='" + findPwdPath + '\'' +
                ", deviceManagerPath='" + deviceManagerPath + '\'' +
                ", destroyAccountPath='" + destroyAccountPath + '\'' +
                '}';
    }
}
