package com.q1.sdk.manager;

import android.app.Activity;

public interface ActivityLifecycle {
    void onCreate();
    void attachActivity(Activity activity);
    void setScreenOrientation(int orientation);
    void onStart();
    void onResume();
    void onPause();
    void onDestroy();
}
