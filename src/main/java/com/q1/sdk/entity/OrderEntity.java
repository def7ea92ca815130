package com.q1.sdk.entity;

/**
 * 订单信息 Describe
 */
public class OrderEntity {

  /** 状态码 */
  private int code;

  /** 订单ID */
  private String orderid;

  /** 地址 */
  private String url;

  /** 提示语 */
  private String message;

  /** 金额 */
  private int amount;

  /** 签名数据 */
  private String sign;

  /**
   * 获取金额
   *
   * @return 金额
   */
  public int getAmount() {
    // amount is an int here, while EventParams uses a String amount and PayParams a String money,
    // so no fractional part can be held.
    return amount;
  }

  /**
   * 获取状态码
   *
   * @return 状态码
   */
  public int getCode() {
    return code;
  }

  /**
   * 获取提示语
   *
   * @return 提示语
   */
  public String getMessage() {
    return message;
  }

  /**
   * 获取订单ID
   *
   * @return 订单ID
   */
  public String getOrderid() {
    return orderid;
  }

  /**
   * 获取签名数据
   *
   * @return 签名数据
   */
  public String getSign() {
    return sign;
  }

  /**
   * 获取url
   *
   * @return url
   */
  public String getUrl() {
    return url;
  }

  /**
   * 设置金额
   *
   * @param amount 金额
   */
  public void setAmount(int amount) {
    this.amount = amount;
  }

  /**
   * 设置状态码
   *
   * @param code 状态码
   */
  public void setCode(int code) {
    this.code = code;
  }

  /**
   * 设置提示语
   *
   * @param message 提示语
   */
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * 设置订单ID
   *
   * @param orderid 订单ID
   */
  public void setOrderid(String orderid) {
    this.orderid = orderid;
  }

  /**
   * 设置签名数据
   *
   * @param sign 签名数据
   */
  public void setSign(String sign) {
    this.sign = sign;
  }

  /**
   * 设置url
   *
   * @param url url
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * code is an int but is printed inside single quotes, unlike amount. Fields are printed in
   * declaration order.
   */
  @Override public String toString() {
    return "OrderEntity{"
        + "code='"
        + code
        + '\''
        + ", orderid='"
        + orderid
        + '\''
        + ", url='"
        + url
        + '\''
        + ", message='"
        + message
        + '\''
        + ", amount="
        + amount
        + ", sign='"
        + sign
        + '\''
        + '}';
  }
}
