package com.q1.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface SdkInitializer {
    void onCreate();
    void attachApplication(Application application);
    void attachBaseContext(Context context);
    void onNewIntent(Intent intent);
    void setDebug(boolean flag);
}
