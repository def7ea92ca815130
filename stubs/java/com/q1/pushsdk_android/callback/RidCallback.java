// Stand-in for the Q1 push SDK (com.q1.pushsdk_android, a wrapper over MobPush): receives the registration id.
package com.q1.pushsdk_android.callback;

public interface RidCallback<T> {
    void onCallback(T rid);
}
