package com.q1.sdk.constant;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信
 */
public class WxConstants {
    public static IWXAPI wx_api;
}
