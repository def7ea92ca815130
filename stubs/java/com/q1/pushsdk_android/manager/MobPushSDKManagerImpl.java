// Stand-in for the Q1 push SDK (com.q1.pushsdk_android, a wrapper over MobPush): no push server; registers once the privacy grant is given, with a registration id derived from the device, the app and the domain, and hands notifications given to deliverNotification to the registered receivers.
package com.q1.pushsdk_android.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.q1.pushsdk_android.callback.NotificationReceiver;
import com.q1.pushsdk_android.callback.ResultCallback;
import com.q1.pushsdk_android.callback.RidCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MobPushSDKManagerImpl {
    private static final String TAG = "MobPushSDKManagerImpl";
    private static final MobPushSDKManagerImpl INSTANCE = new MobPushSDKManagerImpl();

    private final List<NotificationReceiver<String>> receivers = new ArrayList<>();
    private Context context;
    private int domainAbroad;
    private boolean started;
    private String registrationId;

    public static MobPushSDKManagerImpl getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        started = true;
    }

    public synchronized void initializeApp(Context base) {
        context = base;
    }

    public synchronized void setDomainAbroad(int flag) {
        domainAbroad = flag;
    }

    public synchronized boolean isPushStopped() {
        return !started;
    }

    public synchronized void restartPush() {
        started = true;
    }

    public synchronized void addPushReceiver(NotificationReceiver<String> receiver) {
        receivers.add(receiver);
    }

    public synchronized void getRegistrationId(RidCallback<String> callback) {
        callback.onCallback(registrationId);
    }

    public synchronized void submitPolicyGrantResult(boolean granted, ResultCallback callback) {
        if (!started) {
            callback.onFailure(new IllegalStateException("push not initialized"));
            return;
        }
        if (granted) {
            String seed = Build.MANUFACTURER + "/" + Build.FINGERPRINT + "/"
                    + (context != null ? context.getPackageName() : "") + "/" + domainAbroad;
            registrationId = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").substring(0, 20);
        } else {
            registrationId = null;
        }
        callback.onComplete(granted);
    }

    /** Extras of the Intent that opened the app from a notification, as one JSON object; null if there are none. */
    public JSONArray parseMainPluginPushIntent(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null || extras.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : extras.keySet()) {
            try {
                json.put(key, String.valueOf(extras.get(key)));
            } catch (JSONException e) {
                Log.w(TAG, key + ": " + e.getMessage());
            }
        }
        return new JSONArray().put(json);
    }

    /** A notification from the push server: shown (opened = false) or clicked (opened = true). Dropped until registered. */
    public synchronized void deliverNotification(HashMap<String, String> message, boolean opened) {
        if (!started || registrationId == null) {
            Log.w(TAG, "not registered, dropped " + message);
            return;
        }
        for (NotificationReceiver<String> receiver : receivers) {
            if (opened) {
                receiver.onNotifyMessageOpenedReceive(context, message);
            } else {
                receiver.onNotifyMessageReceive(context, message);
            }
        }
    }
}
