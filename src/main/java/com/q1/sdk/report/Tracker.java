/*
 * Contract for an analytics tracker that ReportManager fans calls out to. It is set up once with
 * init and a TrackerConfig, then fed app lifecycle callbacks, role and level changes, user and
 * super properties, and named events. The trackEvent flag chooses whether the tracker adds its
 * common properties to the event.
 */
package com.q1.sdk.report;

import android.content.Context;

import com.q1.sdk.entity.EventParams;

public interface Tracker {
    void init(Context context, TrackerConfig trackerConfig);
    void onAppStart();
    void onAppResume();
    void onAppPause();
    void roleLogin(EventParams eventParams);
    void createRole(EventParams eventParams);
    void userSet(String properties);
    void userSetOnce(String properties);
    void setSuperProperties(String properties);
    void updateRoleName(String roleName);
    void setPropertyValue(String propName, Object propValue);
    void setPropertyOnce(String propName, Object propValue);
    void userAdd(String propName, long propValue);
    void trackEvent(String eventName, String eventData, boolean addCommonProperties);
    void vipLevelUp(int vipLevel);
    void onLogout();
    void clearSuperProperties();
    void login(String accountId);
    void setUserProperty(String propName, Object propValue);
    void levelUp(int level);
    void updateTotalRevenue(long totalRevenue);
}
