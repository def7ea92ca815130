package com.q1.sdk.entity;

/**
 * 登录结果 Describe
 */
public class LoginResult extends Result {

  /** 用户信息 */
  private UserInfo mUserInfo;

  /**
   * 获取用户信息
   *
   * @return 用户信息
   */
  public UserInfo getUserInfo() {
    // Returns null until setUserInfo is called. The code and message come from Result.
    return mUserInfo;
  }

  /**
   * 设置用户信息
   *
   * @param userInfo 用户信息
   */
  public void setUserInfo(UserInfo userInfo) {
    this.mUserInfo = userInfo;
  }
}
