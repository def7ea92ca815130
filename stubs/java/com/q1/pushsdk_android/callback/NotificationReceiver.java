// Stand-in for the Q1 push SDK (com.q1.pushsdk_android, a wrapper over MobPush): receives the push events of MobPushSDKManagerImpl.
package com.q1.pushsdk_android.callback;

import android.content.Context;

import java.util.HashMap;

public interface NotificationReceiver<T> {
    void onTagsCallback(Context context, String[] tags, int errorCode, int operationId);

    void onAliasCallback(Context context, T alias, int errorCode, int operationId);

    void onCustomMessageReceive(Context context, HashMap<String, String> message);

    void onNotifyMessageReceive(Context context, HashMap<String, String> message);

    void onNotifyMessageOpenedReceive(Context context, HashMap<String, String> message);
}
