/*
 * Persists the player's latest role details (id, server, name, level, VIP level, game user id) and
 * two report counters in SpUtils preferences, and reads them back with defaults. save only
 * overwrites fields that carry a value, while the single-field save methods overwrite
 * unconditionally.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.EventParams;

public class ReportSpUtils {

    /**
     * Preference key names; renaming one leaves values already stored under the old name
     * unreachable.
     */
    private static final String KEY_ID = "role_id";
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_NAME = "role_name";
    private static final String KEY_LEVEL = "role_level";
    private static final String KEY_VIP_LEVEL = "role_vip_level";
    private static final String KEY_GAME_USER_ID = "game_user_id";

    public static String gameUserId() {
        return SpUtils.getString(KEY_GAME_USER_ID);
    }

    public static String id() {
        return SpUtils.getString(KEY_ID);
    }

    /**
     * Reads 0 until a level has been saved.
     */
    public static int level() {
        return SpUtils.getInt(KEY_LEVEL, 0);
    }

    public static String name() {
        return SpUtils.getString(KEY_NAME);
    }

    /**
     * Merges an event into stored state, skipping empty strings and ints of 0 or below. For
     * example, an event carrying only level 12 updates the level and keeps the stored role id,
     * server, name and other fields.
     */
    public static void save(EventParams params) {
        String roleId = params.getRoleId();
        if (!TextUtils.isEmpty(roleId)) {
            SpUtils.putString(KEY_ID, roleId);
        }

        int serverId = params.getServerId();
        if (serverId > 0) {
            SpUtils.putInt(KEY_SERVER_ID, serverId);
        }

        String roleName = params.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            SpUtils.putString(KEY_NAME, roleName);
        }

        int level = params.getRoleLevel();
        if (level > 0) {
            SpUtils.putInt(KEY_LEVEL, level);
        }

        int vipLevel = params.getVipLevel();
        if (vipLevel > 0) {
            SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
        }

        String gameUserId = params.getGameUserId();
        if (!TextUtils.isEmpty(gameUserId)) {
            SpUtils.putString(KEY_GAME_USER_ID, gameUserId);
        }
    }

    /**
     * Unlike save, writes the value even when it is empty.
     */
    public static void saveRoleName(String roleName) {
        SpUtils.putString(KEY_NAME, roleName);
    }

    /**
     * Writes 0 or negative levels as well, which save would skip.
     */
    public static void saveLevel(int level) {
        SpUtils.putInt(KEY_LEVEL, level);
    }

    public static int serverId() {
        return SpUtils.getInt(KEY_SERVER_ID, 0);
    }

    public static int vipLevel() {
        return SpUtils.getInt(KEY_VIP_LEVEL, 0);
    }

    public static void saveServerId(int serverId) {
        SpUtils.putInt(KEY_SERVER_ID, serverId);
    }

    public static void saveVipLevel(int vipLevel) {
        SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
    }

    public static final String KEY_IS_FIRST = "report_is_first";
    /**
     * Defaults to 1, so a fresh install reads as first until saveFirst stores another value.
     */
    public static int isFirst() {
        return SpUtils.getInt(KEY_IS_FIRST, 1);
    }


    public static final String KEY_START_NUM = "report_start_num";
    /**
     * Defaults to 0 before any saveStartNum call; callers do any counting themselves.
     */
    public static int getStartNum() {
        return SpUtils.getInt(KEY_START_NUM, 0);
    }

    public static void saveFirst(int isFirst) {
        SpUtils.putInt(KEY_IS_FIRST, isFirst);
    }

    public static void saveStartNum(int startNum) {
        SpUtils.putInt(KEY_START_NUM, startNum);
    }
}
