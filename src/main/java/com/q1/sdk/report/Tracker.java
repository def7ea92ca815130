package com.q1.sdk.report;

import android.content.Context;

import com.q1.sdk.entity.EventParams;

public interface Tracker {
    void init(Context context, TrackerConfig trackerConfig);
    void onAppStart();
    void onAppResume();
    void onAppPause();
    void trackEvent(EventParams eventParams);
    void trackLogin(EventParams eventParams);
    void trackTimerStart(String eventName);
    void trackTimerEnd(String eventName);
    void trackEventName(String eventName);
    void trackEventWithId(String eventId);
    void setPropertyValue(String propName, Object propValue);
    void setPropertyOnce(String propName, Object propValue);
    void setNumericProperty(String propName, long propValue);
    void setStringProperty(String propName, String propValue, boolean isUpdate);
    void setIntValue(int propValue);
    void onLogout();
    void flush();
    void trackAction(String value);
    void setUserProperty(String propName, Object propValue);
    void setLevel(int level);
    void setTimestamp(long timestamp);
}
