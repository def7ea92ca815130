/*
 * Payment request values kept as public fields, with no accessors or checks; callers read and
 * write them directly.
 */
package com.q1.sdk.entity;

public class PayParams {
  /**
   * 金额
   */
  public String money;

  /**
   * 产品名字
   */
  public String orderItem;

  /**
   * 订单号
   */
  public String orderNo;

  /**
   * 产品签名
   */
  public String orderSign;

  /**
   * 角色Id
   */
  public String roleId;

  /**
   * 服务器Id
   */
  public int serverId;

  /**
   * 用户Id
   */
  public String userId;

  /**
   * cp自定义参数
   */
  public String developerPayload = "";

  /**
   * 币种
   */
  public String currencyType;
}
