// Stand-in for ThinkingData ThinkingAnalyticsSDK (数数): keeps the events and user properties it is given in memory (records) instead of sending them to the server url.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private static boolean trackLog;

    private final String appId;
    /** Every call in order: {"#type": track | user_set | user_setOnce | user_add, "#event_name", "#account_id", "properties"}. */
    public final List<JSONObject> records = new ArrayList<>();
    private JSONObject superProperties = new JSONObject();
    private String accountId;

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        copy(superProperties, all);
        copy(properties, all);
        record("track", eventName, all);
    }

    public synchronized void user_set(JSONObject properties) {
        record("user_set", null, properties);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties);
    }

    public synchronized void user_add(String property, Number value) {
        try {
            record("user_add", null, new JSONObject().put(property, value));
        } catch (JSONException e) {
            Log.w(TAG, "user_add " + property + ": " + e.getMessage());
        }
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void logout() {
        accountId = null;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    private void record(String type, String eventName, JSONObject properties) {
        JSONObject record = new JSONObject();
        try {
            record.put("#type", type);
            record.putOpt("#event_name", eventName);
            record.putOpt("#account_id", accountId);
            record.put("properties", properties);
        } catch (JSONException e) {
            Log.w(TAG, type + ": " + e.getMessage());
        }
        records.add(record);
        if (trackLog) {
            Log.d(TAG, "[" + appId + "] " + record);
        }
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException e) {
                Log.w(TAG, key + ": " + e.getMessage());
            }
        }
    }
}
