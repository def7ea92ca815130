package com.q1.sdk.manager;

import android.app.Activity;

public interface FloatBallService {
    void onCreate();
    void createFloatBall(Activity activity);
    void setIcon(int resId);
    void showFloatBall();
    void onResume();
    void setClickListener();
    void hideFloatBall();
}
