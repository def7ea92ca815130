/*
 * Carries one logged-in user's account data: session, user id, names, two phone fields, and flags
 * for visitor, new user, bound phone and password. It also holds the mReadNameStatus and mNoneKid
 * numbers, exp and two free-form strings. It is a plain Serializable holder with a no-argument
 * constructor, getters and setters and no checks, so every field keeps its Java default (null,
 * false or 0) until set.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Kept fixed so serialized copies still match the class when fields are added or removed;
     * changing this number makes earlier serialized data fail to read back.
     */
    private static final long serialVersionUID = -3255497508711877075L;
    /**
     * 是否是已绑定手机
     */
    private boolean mIsBindMobile;
    /**
     * 是否是密码用户
     */
    private boolean mIsPassWord;

    /**
     * 用户身份证状态
     */
    private int mReadNameStatus;
    private long exp;

    /**
     * Static accessor for the fixed serialVersionUID; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public boolean isBindMobile() {
        return mIsBindMobile;
    }

    public long getExp() {
        return exp;
    }

    /**
     * setBindMobile and setIsBindMobile both write mIsBindMobile, so either name works and the
     * last call wins.
     */
    public void setBindMobile(boolean bindMobile) {
        mIsBindMobile = bindMobile;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setIsBindMobile(boolean isBindMobile) {
        this.mIsBindMobile = isBindMobile;
    }

    /**
     * Pairs the same way as the bind-mobile setters: setIsPassWord and setPassWord both write
     * mIsPassWord.
     */
    public void setIsPassWord(boolean isPassWord) {
        this.mIsPassWord = isPassWord;
    }

    public void setPassWord(boolean isPassWord) {
        this.mIsPassWord = isPassWord;
    }

    public boolean isPassWord() {
        return mIsPassWord;
    }
    /**
     * Token session
     */
    private String mSession;
    /**
     * 额外参数
     */
    private String mExtra;
    /**
     * 开黑域返回参数
     */
    private String mOpenInfo;
    /**
     * 手机号
     */
    private String mMobileNumber;
    /**
     * 用户昵称
     */
    private String mUserName;
    /**
     * 用户ID
     */
    private String mUserId;
    /**
     * 游客
     */
    private boolean mVisitor;
    /**
     * 是不是新用户
     */
    private boolean mIsNewUser;
    private int mNoneKid;
    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 手机号码
     */
    private String mobile;

    public UserInfo() {

    }

    public String getExtra() {
        return mExtra;
    }

    /**
     * getMobile and getMobileNumber read two separate fields, and setting one leaves the other
     * unchanged.
     */
    public String getMobile() {
        return mobile;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public int getNoneKid() {
        return mNoneKid;
    }

    public String getOpenInfo() {
        return mOpenInfo;
    }

    public int getReadNameStatus() {
        return mReadNameStatus;
    }

    public String getRealName() {
        return realName;
    }

    public String getSession() {
        return mSession;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public boolean isVisitor() {
        return mVisitor;
    }

    public void setExtra(String extra) {
        this.mExtra = extra;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mMobileNumber = mobileNumber;
    }

    public void setNewUser(boolean newUser) {
        this.mIsNewUser = newUser;
    }

    public void setNoneKid(int noneKid) {
        this.mNoneKid = noneKid;
    }

    public void setOpenInfo(String openInfo) {
        this.mOpenInfo = openInfo;
    }

    public void setReadNameStatus(int readNameStatus) {
        this.mReadNameStatus = readNameStatus;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSession(String session) {
        this.mSession = session;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setVisitor(boolean visitor) {
        this.mVisitor = visitor;
    }

    /**
     * Includes visitor, mNoneKid, name, id, the new-user flag, real name and mobile. Session,
     * extra, open info, mMobileNumber, exp and the bind, password and status fields are left out
     * of the string.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "mVisitor=" + mVisitor +
                ", mNoneKid=" + mNoneKid +
                ", mUserName='" + mUserName + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mIsNewUser=" + mIsNewUser +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
