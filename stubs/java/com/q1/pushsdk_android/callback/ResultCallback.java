// Stand-in for the Q1 push SDK (com.q1.pushsdk_android, a wrapper over MobPush): result of an operation.
package com.q1.pushsdk_android.callback;

public interface ResultCallback {
    void onComplete(Object result);

    void onFailure(Throwable throwable);
}
