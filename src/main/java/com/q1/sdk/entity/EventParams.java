/*
 * Holds the data for one reported event: user, server and role identity, payment details, timings,
 * and values describing a third-party app and SDK. Instances are created only through the nested
 * Builder, because both constructors are private. Builder.build() copies only the core sixteen
 * values, while Builder.thirdBuild() also copies the third-party values. After an instance is
 * built, every field can still be changed through its public setter, so an EventParams is neither
 * fixed nor validated.
 */
package com.q1.sdk.entity;

public class EventParams {
  private String action;
  private String amount;
  /**
   * Declared as a boxed Long, so this value and gameOnlineTime stay null when never set, unlike
   * the int fields, which default to 0.
   */
  private Long appOnLineTime;
  private String extra;
  private Long gameOnlineTime;
  private String gameUserId;
  private String msg;
  private String orderNo;
  private String payCurrencyType;
  private String roleId;
  /**
   * Primitive int fields (roleLevel, serverId, thirdAppLevel, totalRevenue, vipLevel) read as 0
   * when never supplied, so 0 cannot be told apart from "not given".
   */
  private int roleLevel;
  private String roleName;
  private int serverId;
  private String serverName;
  private String thirdAppId;
  private int thirdAppLevel;
  private boolean thirdAppLoginSuccess;
  private String thirdAppName;
  private String thirdAppPayNum;
  private boolean thirdAppRegisterSuccess;
  private String thirdAppRoleName;
  private String thirdAppSecret;
  private String thirdsdkName;
  private int totalRevenue;
  private String userId;
  private String userUniqueId;
  private int vipLevel;

  /**
   * Used by Builder.build(). The eleven third-party fields (thirdsdkName through thirdAppRoleName,
   * plus msg and userUniqueId) are not assigned here, so they keep their defaults: null for
   * Strings, false for booleans and 0 for thirdAppLevel.
   */
  private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName,
      int roleLevel, int vipLevel, String amount, String orderNo, String payCurrencyType, String action, String extra, Long appOnLineTime,
      Long gameOnlineTime) {
    this.userId = userId;
    this.serverId = serverId;
    this.serverName = serverName;
    this.totalRevenue = totalRevenue;
    this.roleId = roleId;
    this.gameUserId = gameUserId;
    this.roleName = roleName;
    this.roleLevel = roleLevel;
    this.vipLevel = vipLevel;
    this.amount = amount;
    this.orderNo = orderNo;
    this.payCurrencyType = payCurrencyType;
    this.action = action;
    this.extra = extra;
    this.appOnLineTime = appOnLineTime;
    this.gameOnlineTime = gameOnlineTime;
  }

  /**
   * Used by Builder.thirdBuild(). Arguments are matched by position, and many neighbouring
   * parameters are Strings, so swapping two of them still compiles and silently stores values in
   * the wrong fields; keep this order in step with the thirdBuild() call.
   */
  private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName,
      int roleLevel, int vipLevel, String amount, String orderNo, String payCurrencyType, String action, String extra, Long appOnLineTime,
      Long gameOnlineTime, String thirdsdkName, String thirdAppId, String thirdAppName, String thirdAppSecret, String msg, String userUniqueId,
      String thirdAppPayNum, boolean thirdAppLoginSuccess, boolean thirdAppRegisterSuccess, int thirdAppLevel, String thirdAppRoleName) {
    this.userId = userId;
    this.serverId = serverId;
    this.serverName = serverName;
    this.totalRevenue = totalRevenue;
    this.roleId = roleId;
    this.gameUserId = gameUserId;
    this.roleName = roleName;
    this.roleLevel = roleLevel;
    this.vipLevel = vipLevel;
    this.amount = amount;
    this.orderNo = orderNo;
    this.payCurrencyType = payCurrencyType;
    this.action = action;
    this.extra = extra;
    this.appOnLineTime = appOnLineTime;
    this.gameOnlineTime = gameOnlineTime;
    this.thirdsdkName = thirdsdkName;
    this.thirdAppId = thirdAppId;
    this.thirdAppName = thirdAppName;
    this.thirdAppSecret = thirdAppSecret;
    this.msg = msg;
    this.userUniqueId = userUniqueId;
    this.thirdAppPayNum = thirdAppPayNum;
    this.thirdAppLoginSuccess = thirdAppLoginSuccess;
    this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
    this.thirdAppLevel = thirdAppLevel;
    this.thirdAppRoleName = thirdAppRoleName;
  }

  /**
   * Each getter returns its field as stored, with no copy, default or null check.
   */
  public String getAction() {
    return action;
  }

  public String getAmount() {
    return amount;
  }

  public Long getAppOnLineTime() {
    return appOnLineTime;
  }

  public String getExtra() {
    return extra;
  }

  public Long getGameOnlineTime() {
    return gameOnlineTime;
  }

  public String getGameUserId() {
    return gameUserId;
  }

  public String getMsg() {
    return msg;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public String getPayCurrencyType() {
    return payCurrencyType;
  }

  public String getRoleId() {
    return roleId;
  }

  public int getRoleLevel() {
    return roleLevel;
  }

  public String getRoleName() {
    return roleName;
  }

  public int getServerId() {
    return serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public String getThirdAppId() {
    return thirdAppId;
  }

  public int getThirdAppLevel() {
    return thirdAppLevel;
  }

  public String getThirdAppName() {
    return thirdAppName;
  }

  public String getThirdAppPayNum() {
    return thirdAppPayNum;
  }

  public String getThirdAppRoleName() {
    return thirdAppRoleName;
  }

  public String getThirdAppSecret() {
    return thirdAppSecret;
  }

  public String getThirdsdkName() {
    return thirdsdkName;
  }

  public int getTotalRevenue() {
    return totalRevenue;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserUniqueId() {
    return userUniqueId;
  }

  public int getVipLevel() {
    return vipLevel;
  }

  public boolean isThirdAppLoginSuccess() {
    return thirdAppLoginSuccess;
  }

  public boolean isThirdAppRegisterSuccess() {
    return thirdAppRegisterSuccess;
  }

  /**
   * Setters change a built instance in place and check nothing, so any code holding the same
   * object sees the change.
   */
  public void setAction(String action) {
    this.action = action;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public void setAppOnLineTime(Long appOnLineTime) {
    this.appOnLineTime = appOnLineTime;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void setGameOnlineTime(Long gameOnlineTime) {
    this.gameOnlineTime = gameOnlineTime;
  }

  public void setGameUserId(String gameUserId) {
    this.gameUserId = gameUserId;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setPayCurrencyType(String payCurrencyType) {
    this.payCurrencyType = payCurrencyType;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public void setRoleLevel(int roleLevel) {
    this.roleLevel = roleLevel;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public void setServerId(int serverId) {
    this.serverId = serverId;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public void setThirdAppId(String thirdAppId) {
    this.thirdAppId = thirdAppId;
  }

  public void setThirdAppLevel(int thirdAppLevel) {
    this.thirdAppLevel = thirdAppLevel;
  }

  public void setThirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
    this.thirdAppLoginSuccess = thirdAppLoginSuccess;
  }

  public void setThirdAppName(String thirdAppName) {
    this.thirdAppName = thirdAppName;
  }

  public void setThirdAppPayNum(String thirdAppPayNum) {
    this.thirdAppPayNum = thirdAppPayNum;
  }

  public void setThirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
    this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
  }

  public void setThirdAppRoleName(String thirdAppRoleName) {
    this.thirdAppRoleName = thirdAppRoleName;
  }

  public void setThirdAppSecret(String thirdAppSecret) {
    this.thirdAppSecret = thirdAppSecret;
  }

  public void setThirdsdkName(String thirdsdkName) {
    this.thirdsdkName = thirdsdkName;
  }

  public void setTotalRevenue(int totalRevenue) {
    this.totalRevenue = totalRevenue;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserUniqueId(String userUniqueId) {
    this.userUniqueId = userUniqueId;
  }

  public void setVipLevel(int vipLevel) {
    this.vipLevel = vipLevel;
  }

  /**
   * Collects values before building. Each setter stores one value and returns this, so calls can
   * be chained in any order. The builder is never reset, so calling build() or thirdBuild() again
   * yields a new EventParams with whatever values it currently holds, including values left over
   * from earlier calls.
   */
  public static class Builder {
    /**
     * Builder fields mirror those of EventParams and share the same defaults: null for Strings and
     * Longs, 0 for ints, false for booleans.
     */
    private String action;
    private String amount;
    private Long appOnLineTime;
    private String extra;
    private Long gameOnlineTime;
    private String gameUserId;
    private String msg;
    private String orderNo;
    private String payCurrencyType;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private int serverId;
    private String serverName;
    private String thirdAppId;
    private int thirdAppLevel;
    private boolean thirdAppLoginSuccess;
    private String thirdAppName;
    private String thirdAppPayNum;
    private boolean thirdAppRegisterSuccess;
    private String thirdAppRoleName;
    private String thirdAppSecret;
    private String thirdsdkName;
    private int totalRevenue;
    private String userId;
    private String userUniqueId;
    private int vipLevel;

    public Builder() {
    }

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder amount(String amount) {
      this.amount = amount;
      return this;
    }

    public Builder appOnLineTime(Long appOnLineTime) {
      this.appOnLineTime = appOnLineTime;
      return this;
    }

    /**
     * Copies only the first sixteen values. Anything passed to msg, userUniqueId, thirdSdkName or
     * the thirdApp* setters is dropped. For example, new
     * Builder().userId("u").msg("m").build().getMsg() returns null, while the same chain ending in
     * thirdBuild() returns "m".
     */
    public EventParams build() {
      return new EventParams(this.userId, this.serverId, this.serverName, this.totalRevenue, this.roleId, this.gameUserId, this.roleName,
          this.roleLevel, this.vipLevel, this.amount, this.orderNo, this.payCurrencyType, this.action, this.extra, this.appOnLineTime,
          this.gameOnlineTime);
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    public Builder gameOnlineTime(Long gameOnlineTime) {
      this.gameOnlineTime = gameOnlineTime;
      return this;
    }

    public Builder gameUserId(String gameUserId) {
      this.gameUserId = gameUserId;
      return this;
    }

    /**
     * msg is read only by thirdBuild(); build() ignores it.
     */
    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder orderNo(String orderNo) {
      this.orderNo = orderNo;
      return this;
    }

    public Builder payCurrencyType(String payCurrencyType) {
      this.payCurrencyType = payCurrencyType;
      return this;
    }

    public Builder roleId(String roleId) {
      this.roleId = roleId;
      return this;
    }

    public Builder roleLevel(int roleLevel) {
      this.roleLevel = roleLevel;
      return this;
    }

    public Builder roleName(String roleName) {
      this.roleName = roleName;
      return this;
    }

    public Builder serverId(int serverId) {
      this.serverId = serverId;
      return this;
    }

    public Builder serverName(String serverName) {
      this.serverName = serverName;
      return this;
    }

    public Builder thirdAppId(String thirdAppId) {
      this.thirdAppId = thirdAppId;
      return this;
    }

    public Builder thirdAppLevel(int thirdAppLevel) {
      this.thirdAppLevel = thirdAppLevel;
      return this;
    }

    /**
     * If this is never called, thirdBuild() passes false, which looks the same as an explicit
     * failure. The same holds for thirdAppRegisterSuccess.
     */
    public Builder thirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
      this.thirdAppLoginSuccess = thirdAppLoginSuccess;
      return this;
    }

    public Builder thirdAppName(String thirdAppName) {
      this.thirdAppName = thirdAppName;
      return this;
    }

    public Builder thirdAppPayNum(String thirdAppPayNum) {
      this.thirdAppPayNum = thirdAppPayNum;
      return this;
    }

    public Builder thirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
      this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
      return this;
    }

    public Builder thirdAppRoleName(String thirdAppRoleName) {
      this.thirdAppRoleName = thirdAppRoleName;
      return this;
    }

    public Builder thirdAppSecret(String thirdAppSecret) {
      this.thirdAppSecret = thirdAppSecret;
      return this;
    }

    /**
     * Passes all twenty-seven collected values, the core sixteen followed by the third-party ones,
     * so every field of the result reflects the builder's current state.
     */
    public EventParams thirdBuild() {
      return new EventParams(this.userId, this.serverId, this.serverName, this.totalRevenue, this.roleId, this.gameUserId, this.roleName,
          this.roleLevel, this.vipLevel, this.amount, this.orderNo, this.payCurrencyType, this.action, this.extra, this.appOnLineTime,
          this.gameOnlineTime, this.thirdsdkName, this.thirdAppId, this.thirdAppName, this.thirdAppSecret, this.msg, this.userUniqueId,
          this.thirdAppPayNum, this.thirdAppLoginSuccess, this.thirdAppRegisterSuccess, this.thirdAppLevel, this.thirdAppRoleName);
    }

    /**
     * The method name uses "Sdk", but it writes thirdsdkName, which EventParams exposes as
     * getThirdsdkName and setThirdsdkName.
     */
    public Builder thirdSdkName(String thirdsdkName) {
      this.thirdsdkName = thirdsdkName;
      return this;
    }

    /**
     * Revenue is an int here, while the amount of a single payment is kept as a String.
     */
    public Builder totalRevenue(int totalRevenue) {
      this.totalRevenue = totalRevenue;
      return this;
    }

    public Builder userId(String userId) {
      this.userId = userId;
      return this;
    }

    public Builder userUniqueId(String userUniqueId) {
      this.userUniqueId = userUniqueId;
      return this;
    }

    public Builder vipLevel(int vipLevel) {
      this.vipLevel = vipLevel;
      return this;
    }
  }
}
