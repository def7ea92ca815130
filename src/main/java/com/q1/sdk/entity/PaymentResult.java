package com.q1.sdk.entity;

/**
 * 支付返回参数 Describe
 */
public class PaymentResult extends Result {}
