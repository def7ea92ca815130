package com.q1.sdk.entity;

/**
 * 登录Token Describe
 */
public class LoginEntity {

  /** 认证码 */
  private String accessToken;

  /** 手机号码 */
  private String mobile;

  /** 真实姓名 */
  private String realName;

  /** 刷新码 */
  private String refreshToken;

  /**
   * 获取认证码
   *
   * @return 认证码
   */
  public String getAccessToken() {
    // No constructor is declared, so all four values stay null until their setters are called.
    return accessToken;
  }

  /**
   * 获取手机号码
   *
   * @return 手机号码
   */
  public String getMobile() {
    return mobile;
  }

  /**
   * 获取真实姓名
   *
   * @return 真实姓名
   */
  public String getRealName() {
    return realName;
  }

  /**
   * 获取刷新码
   *
   * @return 刷新码
   */
  public String getRefreshToken() {
    return refreshToken;
  }

  /**
   * 设置认证码
   *
   * @param accessToken 认证码
   */
  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  /**
   * 设置手机号码
   *
   * @param mobile 手机号码
   */
  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  /**
   * 设置真实姓名
   *
   * @param realName 真实姓名
   */
  public void setRealName(String realName) {
    this.realName = realName;
  }

  /**
   * 设置刷新码
   *
   * @param refreshToken 刷新码
   */
  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  /**
   * Every field is written in full, with refreshToken first, and a null value prints as null
   * inside the quotes.
   */
  @Override public String toString() {
    return "LoginEntity{"
        + "refreshToken='"
        + refreshToken
        + '\''
        + ", accessToken='"
        + accessToken
        + '\''
        + ", realName='"
        + realName
        + '\''
        + ", mobile='"
        + mobile
        + '\''
        + '}';
  }
}
