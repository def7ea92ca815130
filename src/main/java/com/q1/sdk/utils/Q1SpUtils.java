/*
 * Typed getters and setters over SpUtils for the SDK's persisted state: consent and policy flags,
 * a launch counter, session tokens, user id, radid and rsid, saved phone, last login type,
 * protocol version and OAID. Each getter and setter pair shares one fixed key string, so renaming
 * a key orphans values stored under the old one.
 */
package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.core.SdkManager;

public class Q1SpUtils {

    /**
     * Reads q1_pri_policy, which is a different key from the q1_policy flag used by hasPolicy and
     * savePolicy.
     */
    public static boolean hasAgreePrivacyPolicy() {
        return SpUtils.getBoolean("q1_pri_policy");
    }

    public static void saveAgreePrivacyPolicy(boolean flag) {
        SpUtils.putBoolean("q1_pri_policy", flag);
    }

    public static boolean hasRegisterIsChecked() {
        return SpUtils.getBoolean("q1_register_ischecked");
    }

    public static void saveRegisterIsChecked(boolean flag) {
        SpUtils.putBoolean("q1_register_ischecked", flag);
    }

    public static void savePolicy(boolean flag) {
        SpUtils.putBoolean("q1_policy", flag);
    }

    public static boolean hasPolicy() {
        return SpUtils.getBoolean("q1_policy", false);
    }

    /**
     * Starts at 1 when nothing is stored, so the first incrementStartNum stores 2.
     */
    public static int getStartNum() {
        return SpUtils.getInt("q1_start_num", 1);
    }

    public static void incrementStartNum() {
        SpUtils.putInt("q1_start_num", getStartNum() + 1);
    }

    public static void saveRefreshToken(String token) {
        SpUtils.putString("q1_refresh_token", token);
    }

    public static String getRefreshToken() {
        return SpUtils.getString("q1_refresh_token");
    }

    public static void saveAccessToken(String token) {
        SpUtils.putString("q1_access_token", token);
    }

    public static String getAccessToken() {
        return SpUtils.getString("q1_access_token");
    }

    public static void saveUserId(String userId) {
        SpUtils.putString("q1_user_id", userId);
    }

    public static String getUserId() {
        return SpUtils.getString("q1_user_id");
    }

    public static void saveRadid(String radid) {
        SpUtils.putString("q1_radid", radid);
    }

    public static String getRadid() {
        return SpUtils.getString("q1_radid");
    }

    /**
     * Defaults to true until saveNeedMender stores a value.
     */
    public static boolean needMender() {
        return SpUtils.getBoolean("q1_need_mender_flag", true);
    }

    public static void saveNeedMender(boolean flag) {
        SpUtils.putBoolean("q1_need_mender_flag", flag);
    }

    public static void saveRsid(String rsid) {
        SpUtils.putString("q1_rsid", rsid);
    }

    public static String getRsid() {
        return SpUtils.getString("q1_rsid");
    }

    public static void savePhone(String phone) {
        SpUtils.putString("q1_save_phone", phone);
    }

    public static String getSavePhone() {
        return SpUtils.getString("q1_save_phone");
    }

    /**
     * When no type has been saved, falls back to the config provider's main login page, so the
     * default follows that provider.
     */
    public static int getLoginType() {
        return SpUtils.getInt("q1_save_login_type", SdkManager.getConfigProvider().getLoginMainPage());
    }

    public static void saveLoginType(int type) {
        SpUtils.putInt("q1_save_login_type", type);
    }

    /**
     * Reads with no explicit default, unlike getStartNum.
     */
    public static long getProtocolVersion() {
        return SpUtils.getLong("q1_protocol_version");
    }

    public static void saveProtocolVersion(long version) {
        SpUtils.putLong("q1_protocol_version", version);
    }

    public static void saveShouldShowChannelPriPolicy(boolean shouldShow) {
        SpUtils.putBoolean("q1_channel_pri_policy", shouldShow);
    }

    /**
     * Defaults to true, so the channel policy counts as due until false is saved.
     */
    public static boolean shouldShowChannelPrivacyPolicy() {
        return SpUtils.getBoolean("q1_channel_pri_policy", true);
    }

    public static String getOaid() {
        return SpUtils.getString("q1_oaid");
    }

    public static void saveOaid(String oaid) {
        SpUtils.putString("q1_oaid", oaid);
    }

}
