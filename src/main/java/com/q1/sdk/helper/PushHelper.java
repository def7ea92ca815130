/*
 * Lazily created singleton that forwards push tasks to the push manager from SdkManager. It covers
 * initialising with the Application, parsing a push Intent, passing on the privacy-consent result,
 * switching to the overseas domain and checking push status, and keeps no state of its own.
 */
package com.q1.sdk.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.q1.sdk.core.SdkManager;

public class PushHelper {

    private static PushHelper sInstance;

    private PushHelper() {
    }

    /**
     * Checks sInstance a second time inside the lock, so two threads that both saw null still
     * create only one instance.
     */
    public static PushHelper getInstance() {
        if (sInstance == null) {
            synchronized (PushHelper.class) {
                if (sInstance == null) {
                    sInstance = new PushHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        SdkManager.getPushManager().init(application);
    }

    public void parseMainPluginPushIntent(Intent intent) {
        SdkManager.getPushManager().parsePushIntent(intent);
    }

    public void submitPrivacyGrantResult(boolean isGrant) {
        SdkManager.getPushManager().submitPrivacyGrantResult(isGrant);
    }

    public void switchDomainAbroad(Context context) {
        SdkManager.getPushManager().switchDomainAbroad(context);
    }

    public void checkPushStatus() {
        SdkManager.getPushManager().checkPushStatus();
    }
}
