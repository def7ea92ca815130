/*
 * Reports game and app lifecycle events and user-profile updates to the ThinkingAnalytics SDK on
 * behalf of the Tracker interface. init checks that the SDK class can be loaded and that a
 * context, app id and server URL are present, then stores them and sets enabled. After that, each
 * event method builds a JSONObject, often starting from the common role properties read from
 * ReportSpUtils, and passes it to track, sendProfileSet or sendProfileSetOnce. These helpers drop
 * calls while disabled and log any SDK exception instead of letting it propagate. Some lifecycle
 * events also cache values through ReportManager.
 */
package com.q1.sdk.report.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.report.Tracker;
import com.q1.sdk.report.TrackerConfig;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingReporter implements Tracker {

    /**
     * Kept only after init passes every check, and used by getSdk to look up the SDK instance.
     */
    private Context context;
    /**
     * Supplies appId and serverUrl to getSdk, and is set only together with context.
     */
    private TrackerConfig config;
    /**
     * Becomes true only at the end of a successful init. track, sendProfileSet,
     * sendProfileSetOnce, userAdd and login send nothing while it is false.
     */
    private boolean enabled = false;

    /**
     * 上报事件
     */
    private void track(String eventName, JSONObject object) {
        // The event is dropped silently here, so callers that skip their own enabled check, such
        // as trackEvent, still send nothing before init.
        if (!enabled) return;
        try {
            Q1LogUtils.d("thinking eventName: " + eventName);
            Q1LogUtils.d("thinking properties: " + object);
            getSdk().track(eventName, object);
        } catch (Exception e) {
            Q1LogUtils.d("thinking report: " + eventName + " error , " + e.getMessage());
        }
    }

    /**
     * userSet
     */
    private void sendProfileSet(JSONObject jsonObject) {
        // The JSON is logged before the call, so a failed send can still be seen in the log.
        if (!enabled) return;
        Q1LogUtils.d("thinking profileSet:" + jsonObject.toString());
        try {
            getSdk().user_set(jsonObject);
        } catch (Exception e) {
            Q1LogUtils.d("thinking profileSet failed:" + e.getMessage());
        }
    }

    /**
     * 添加公共属性
     *
     * @throws JSONException
     */
    private void addCommonProperties(JSONObject jsonObject, boolean addProperties) throws JSONException {
        // When addProperties is false the caller's JSON is left untouched. Otherwise each common
        // key is put after the caller's data, so a common key such as server_id replaces a value
        // of the same name from the caller.
        if (!addProperties) return;
        for (Map.Entry<String, Object> entry : buildCommonProperties().entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * userSetOnce
     */
    private void sendProfileSetOnce(JSONObject jsonObject) {
        // Works like sendProfileSet but uses user_setOnce, so the SDK keeps a profile value that
        // was set earlier rather than overwriting it.
        if (!enabled) return;
        Q1LogUtils.d("thinking profileSet:" + jsonObject.toString());
        try {
            getSdk().user_setOnce(jsonObject);
        } catch (Exception e) {
            Q1LogUtils.d("thinking user_setOnce failed:" + jsonObject.toString());
        }
    }

    /**
     * 获取SDK实例
     */
    private ThinkingAnalyticsSDK getSdk() {
        // The instance is looked up again on every call using the stored context, appId and
        // serverUrl, so it depends on init having stored a non-null config.
        return ThinkingAnalyticsSDK.sharedInstance(context, config.appId, config.serverUrl);
    }

    /**
     * 构建公共属性
     */
    private Map<String, Object> buildCommonProperties() {
        // Each call builds a fresh map from the current ReportSpUtils values, so events carry the
        // role state as it is at the moment they are sent.
        Map<String, Object> commonProperties = new HashMap<>();
        try {
            commonProperties.put("PID", Q1MetaUtils.pid());
            // area_id is the fixed value 100 on every event, and createRole uses the same value
            // for first_area_id.
            commonProperties.put("area_id", 100);
            commonProperties.put("role_level", ReportSpUtils.level());
            commonProperties.put("role_vip_level", ReportSpUtils.vipLevel());
            commonProperties.put("server_id", ReportSpUtils.serverId());
            String gameUserId = ReportSpUtils.gameUserId();
            // game_user_id and role_id are added only when the stored value is non-empty, so
            // events before role selection lack these keys instead of carrying empty strings.
            if (!TextUtils.isEmpty(gameUserId))
                commonProperties.put("game_user_id", id(gameUserId));
            String roleId = ReportSpUtils.id();
            if (!TextUtils.isEmpty(roleId))
                commonProperties.put("role_id", id(roleId));
        } catch (Exception e) {
        }
        // Any exception above is swallowed, so the map may hold only the keys put before the
        // failure and may even be empty, but it is never null.
        return commonProperties;
    }

    /**
     * 数字id按数字上报，其余原样上报
     */
    private static Object id(String value) {
        // For example, "12345" becomes the Long 12345 and "abc" stays the String "abc". A numeric
        // string too large for a long, such as "99999999999999999999", throws
        // NumberFormatException and is also reported as the string.
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    @Override
    public void onAppStart() {
        if (!enabled) return;
        // Unlike the role events, on_start carries device identifiers and the first-launch flag
        // instead of the common role properties.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PID", Q1MetaUtils.pid());
            jsonObject.put("imei_idfa", Q1Utils.imeiMD5());
            jsonObject.put("radid", Q1Utils.radid());
            jsonObject.put("rsid", Q1Utils.rsid());
            jsonObject.put("uuid", Q1Utils.uuid());
            jsonObject.put("isFirst", ReportSpUtils.isFirst());
            track("on_start", jsonObject);
            // These caching steps run after track even if the send failed, because track logs and
            // swallows SDK exceptions. They do not run when the reporter is disabled, because of
            // the early return.
            ReportManager.getInstance().setPropertyValue(ReportConstants.LATEST_PID, Q1MetaUtils.pid());
            /**
             * 缓存上次IPAddress
             */
            ReportManager.getInstance().setPropertyValue(ReportConstants.LAST_IPAddress, Q1Utils.getIpAddress(true));
        } catch (JSONException e) {
            Q1LogUtils.d("thinking on_start failed:" + e.getMessage());
        }
    }

    @Override
    public void levelUp(int level) {
        if (!enabled) return;
        try {
            // old_level is read from the stored level before anything is sent. For example, with a
            // stored level of 4 and an argument of 5, the event has old_level 4 and current_level
            // 5, and role_level in the common properties is also 4.
            int startLevel = ReportSpUtils.level();
            // JSONObject's map constructor copies the common properties, so the level keys are
            // added on top of them.
            JSONObject jsonObject = new JSONObject(buildCommonProperties());
            jsonObject.put("old_level", startLevel);
            jsonObject.put("current_level", level);
            track("levelup", jsonObject);

            JSONObject properties = new JSONObject();
            properties.put("latest_level", level);
            sendProfileSet(properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking levelUp failed:" + e.getMessage());
        }
    }

    @Override
    public void updateTotalRevenue(long paid) {
        // Delegates to userAdd, which makes the total_pay increment and does its own enabled
        // check.
        try {
            userAdd("total_pay", paid);
        } catch (Exception e) {
            Q1LogUtils.d("thinking updateTotalRevenue failed:" + e.getMessage());
        }
    }

    @Override
    public void init(Context context, TrackerConfig config) {
        try {
            // If the SDK library is not on the classpath this throws ClassNotFoundException, and
            // the catch below leaves the reporter disabled.
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");
            if (context == null) {
                Q1LogUtils.d("[集成数数失败, context == null]");
                enabled = false;
                return;
            }
            // These early returns leave enabled unchanged, which is false unless an earlier init
            // succeeded, and they do not store the context or config.
            if (config == null) {
                Q1LogUtils.d("[集成数数失败, config == null]");
                return;
            }
            if (TextUtils.isEmpty(config.appId)) {
                Q1LogUtils.d("[集成数数失败, appId == null]");
                return;
            }
            if (TextUtils.isEmpty(config.serverUrl)) {
                Q1LogUtils.d("[集成数数失败, serverUrl == null]");
                return;
            }
            // Context and config are stored only after all four checks pass, so getSdk never sees
            // an empty appId or serverUrl taken from this call.
            this.context = context;
            this.config = config;
            Q1LogUtils.d("[数数初始化成功]");
            // SDK console logging follows the SdkManager setting, which is read once here.
            ThinkingAnalyticsSDK.enableTrackLog(SdkManager.getInstance().isTrackLogEnabled());
            enabled = true;
        } catch (Exception e) {
            Q1LogUtils.d("[未集成数数]");
            enabled = false;
        }
    }


    @Override
    public void roleLogin(EventParams params) {
        if (!enabled) return;
        try {
            // The login event combines the common role properties with the role name and device
            // identifiers.
            JSONObject jsonObject = new JSONObject(buildCommonProperties());
            jsonObject.put("role_name", params.getRoleName());
            jsonObject.put("uuid", Q1Utils.uuid());
            jsonObject.put("imei_idfa", Q1Utils.imeiMD5());
            jsonObject.put("radid", Q1Utils.radid());
            jsonObject.put("rsid", Q1Utils.rsid());
            track("login", jsonObject);

            // The profile records the latest role state with a plain set, so each login overwrites
            // the previous values.
            JSONObject properties = new JSONObject();
            properties.put("latest_role_name", params.getRoleName());
            properties.put("latest_level", params.getRoleLevel());
            properties.put("latest_vip_level", params.getVipLevel());
            properties.put("latest_login_time", TimeUtils.currentTime());
            properties.put("latest_uuid", Q1Utils.uuid());
            properties.put("latest_imei_idfa", Q1Utils.imeiMD5());
            sendProfileSet(properties);

            // total_login is increased by one on each role login, after the event and profile
            // updates have been sent.
            userAdd("total_login", 1L);
        } catch (Exception e) {
            Q1LogUtils.d("thinking roleLogin failed:" + e.getMessage());
        }
    }

    @Override
    public void login(String id) {
        if (!enabled) return;
        Q1LogUtils.d("thinking login id: " + id);
        try {
            // The id is passed straight to the SDK login call, and failures are logged rather than
            // thrown.
            getSdk().login(id);
        } catch (Exception e) {
            Q1LogUtils.d("thinking login failed:" + e.getMessage());
        }
    }

    @Override
    public void userAdd(String key, long startValue) {
        if (!enabled) return;
        try {
            // The long is boxed to a Long because user_add takes a Number. Negative values are
            // passed on unchanged.
            getSdk().user_add(key, Long.valueOf(startValue));
        } catch (Exception e) {
            Q1LogUtils.d("thinking user_add failed:" + e.getMessage());
        }
    }

    @Override
    public void setPropertyValue(String name, Object value) {

    }

    @Override
    public void trackEvent(String eventName, String eventData, boolean addProperties) {
        try {
            JSONObject properties;
            // A null or empty eventData gives an empty object, so the event can still carry only
            // common properties. Malformed JSON throws JSONException, which is logged, and nothing
            // is tracked.
            if (TextUtils.isEmpty(eventData))
                properties = new JSONObject();
            else
                properties = new JSONObject(eventData);
            addCommonProperties(properties, addProperties);
            // The enabled check happens inside track, so this method builds the JSON even while
            // disabled but sends nothing.
            track(eventName, properties);
        } catch (JSONException e) {
            Q1LogUtils.d("thinking trackEvent failed:" + e.getMessage());
        }
    }

    @Override
    public void onAppResume() {
        if (!enabled) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PID", Q1MetaUtils.pid());
            jsonObject.put("imei_idfa", Q1Utils.imeiMD5());
            jsonObject.put("radid", Q1Utils.radid());
            jsonObject.put("rsid", Q1Utils.rsid());
            jsonObject.put("uuid", Q1Utils.uuid());
            track("on_resume", jsonObject);
        } catch (JSONException e) {
            Q1LogUtils.d("thinking on_resume failed:" + e.getMessage());
        }
    }

    @Override
    public void vipLevelUp(int vipLevel) {
        if (!enabled) return;
        try {
            int startVipLevel = ReportSpUtils.vipLevel();
            JSONObject jsonObject = new JSONObject(buildCommonProperties());
            jsonObject.put("old_vip_level", startVipLevel);
            jsonObject.put("current_vip_level", vipLevel);
            track("vip_levelup", jsonObject);

            JSONObject properties = new JSONObject();
            properties.put("latest_vip_level", vipLevel);
            sendProfileSet(properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking vipLevelUp failed:" + e.getMessage());
        }
    }

    @Override
    public void createRole(EventParams params) {
        if (!enabled) return;
        try {
            JSONObject jsonObject1 = new JSONObject();
            // A non-empty PID that is not an integer throws NumberFormatException here. The outer
            // catch then skips the profile, revenue and create_role steps, so none of them are
            // sent.
            jsonObject1.put("first_pid", TextUtils.isEmpty(Q1MetaUtils.pid()) ? 0 : Integer.parseInt(Q1MetaUtils.pid()));
            jsonObject1.put("first_server_id", params.getServerId());
            jsonObject1.put("first_server_name", params.getServerName());
            jsonObject1.put("first_role_id", id(params.getRoleId()));
            jsonObject1.put("first_create_time", TimeUtils.currentTime());
            jsonObject1.put("first_area_id", 100);
            // first_user_id is 0 when there is no game user id; otherwise it is a Long or a
            // String, according to id.
            jsonObject1.put("first_user_id", !TextUtils.isEmpty(params.getGameUserId()) ? id(params.getGameUserId()) : 0);
            jsonObject1.put("first_user", params.getUserId());
            jsonObject1.put("first_game_id", Q1Utils.getAppId());
            jsonObject1.put("first_radid", Q1Utils.radid());
            jsonObject1.put("first_rsid", Q1Utils.rsid());
            // The first_* values are written with set-once semantics, so a later createRole for
            // the same account does not replace them.
            sendProfileSetOnce(jsonObject1);

            // The role's total revenue is added to total_pay before the create_role event is
            // built.
            updateTotalRevenue(params.getTotalRevenue());

            // The create_role event carries the common role properties plus the creation time and
            // device identifiers.
            JSONObject jsonObject = new JSONObject(buildCommonProperties());
            jsonObject.put("create_time", TimeUtils.currentTime());
            jsonObject.put("uuid", Q1Utils.uuid());
            jsonObject.put("imei_idfa", Q1Utils.imeiMD5());
            jsonObject.put("radid", Q1Utils.radid());
            jsonObject.put("rsid", Q1Utils.rsid());
            track("create_role", jsonObject);
        } catch (Exception e) {
            Q1LogUtils.d("thinking createRole failed:" + e.getMessage());
        }
    }

    @Override
    public void userSet(String data) {
        try {
            // A null or malformed data string makes the JSONObject constructor throw, which is
            // logged. The enabled check is left to sendProfileSet.
            sendProfileSet(new JSONObject(data));
        } catch (JSONException e) {
            Q1LogUtils.d("thinking profileSet failed:" + e.getMessage());
        }
    }

    @Override
    public void setUserProperty(String key, Object value) {
        if (!enabled) return;
        try {
            JSONObject object = new JSONObject();
            // A null value makes JSONObject.put remove the key, so an empty profile object is sent
            // in that case.
            object.put(key, value);
            sendProfileSet(object);
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetInternal failed:" + e.getMessage());
        }
    }

    @Override
    public void onAppPause() {
        if (!enabled) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PID", Q1MetaUtils.pid());
            jsonObject.put("imei_idfa", Q1Utils.imeiMD5());
            jsonObject.put("radid", Q1Utils.radid());
            jsonObject.put("rsid", Q1Utils.rsid());
            jsonObject.put("uuid", Q1Utils.uuid());
            // on_pause is sent first, and then the time of going to the background is cached
            // through ReportManager, but only if building the JSON has not thrown.
            track("on_pause", jsonObject);
            /**
             * 缓存记录进入后台时间
             */
            ReportManager.getInstance().setPropertyValue(ReportConstants.LATEST_APPENDTIME, TimeUtils.currentTime());
        } catch (Exception e) {
            Q1LogUtils.d("thinking on_pause failed:" + e.getMessage());
        }
    }

    @Override
    public void userSetOnce(String data) {
        if (!enabled) return;
        try {
            // Invalid JSON is printed and logged, and nothing is sent.
            sendProfileSetOnce(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetOnce failed:" + e.getMessage());
        }
    }

    @Override
    public void setPropertyOnce(String name, Object value) {
        if (!enabled) return;
        try {
            JSONObject object = new JSONObject();
            object.put(name, value);
            sendProfileSetOnce(object);
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetOnce failed:" + e.getMessage());
        }
    }

    @Override
    public void clearSuperProperties() {
        if (!enabled) return;
        try {
            getSdk().clearSuperProperties();
        } catch (Exception e) {
            Q1LogUtils.d("thinking clearSuperProperties failed:" + e.getMessage());
        }
    }


    @Override
    public void setSuperProperties(String properties) {
        if (!enabled) return;
        try {
            // The string is parsed into a JSONObject that the SDK attaches to later events. Parse
            // errors and SDK errors are caught by the same handler.
            getSdk().setSuperProperties(new JSONObject(properties));
        } catch (Exception e) {
            Q1LogUtils.d("thinking registerSuperProperties failed:" + e.getMessage());
        }
    }

    @Override
    public void onLogout() {
        try {
            // getSdk is called without an enabled check here, so any exception, including one
            // raised before init has stored a config, ends in the log.
            getSdk().logout();
        } catch (Exception e) {
            Q1LogUtils.d("thinking logout failed:" + e.getMessage());
        }
    }

    @Override
    public void updateRoleName(String name) {
        if (!enabled) return;
        try {
            // The profile's latest_role_name is updated before the event is sent. old_role_name
            // comes from the name held in ReportSpUtils at call time.
            setUserProperty("latest_role_name", name);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("old_role_name", ReportSpUtils.name());
            jsonObject1.put("new_role_name", name);
            track("update_name", jsonObject1);
        } catch (Exception e) {
            Q1LogUtils.d("thinking update_name failed:" + e.getMessage());
        }
    }
}
