package com.q1.sdk.constant;

/**
 * 第三方广告 SDK 上报的名称、行为及 ExtInfo 键
 */
public class ActionConstants {
    // 第三方 SDK 名称
    public static final String Q1_NAME_TOUTIAO = "toutiao";
    public static final String Q1_NAME_GDT = "gdt";
    public static final String Q1_NAME_BAIDU = "baidu";
    public static final String Q1_NAME_KUAISHOU = "kuaishou";
    public static final String Q1_NAME_UC = "uc";

    // 第三方 SDK 初始化结果
    public static final String Q1_THIRD_INIT_SUC = "q1_third_init_suc";
    public static final String Q1_THIRD_INIT_FAILED = "q1_third_init_failed";

    // 第三方行为（以 Q1_THIRD_ACTION_PRE 开头）
    public static final String Q1_THIRD_ACTION_PRE = "q1_third_";
    public static final String Q1_THIRD_PURCHASE = "q1_third_purchase";
    public static final String Q1_THIRD_LOGIN = "q1_third_login";
    public static final String Q1_THIRD_REGISTER = "q1_third_register";
    public static final String Q1_THIRD_CREATE_ROLE = "q1_third_create_role";
    public static final String Q1_THIRD_LEVEL_UP = "q1_third_level_up";
    public static final String Q1_THIRD_USER_UNIQUE_ID = "q1_third_user_unique_id";

    // ExtInfo 的键
    public static final String Q1_THIRD_SDK_NAME = "q1_third_sdk_name";
    public static final String Q1_THIRD_MSG = "q1_third_msg";
    public static final String Q1_THIRD_APP_ID = "q1_third_app_id";
    public static final String Q1_THIRD_APP_NANE = "q1_third_app_name";
    public static final String Q1_THIRD_APP_SECRET = "q1_third_app_secret";
    public static final String Q1_THIRD_USERUNIQUEID = "q1_third_useruniqueid";
    public static final String Q1_THIRD_PAYNUM = "q1_third_paynum";
    public static final String Q1_THIRD_ROLE_NAME = "q1_third_role_name";
    public static final String Q1_THIRD_LOGIN_SUCCESS = "q1_third_login_success";
    public static final String Q1_THIRD_REGISTER_SUCCESS = "q1_third_register_success";
    public static final String Q1_THIRD_LOGIN_LEVEL = "q1_third_login_level";
}
