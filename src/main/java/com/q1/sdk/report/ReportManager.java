/*
 * Acts as a process-wide singleton front for reporting. Fixed-action helpers stamp an action name
 * onto EventParams and hand it to an EventReporterImpl, either as a general event or, after saving
 * it through ReportSpUtils, as a login-type report. A second path fans calls out to the Tracker
 * list, which initTrackers fills with one ThinkingReporter; a few methods use that tracker
 * directly through thinkingTracker. initTrackers, or init, must run before role tracking, because
 * loginRole uses thinkingTracker without a null check. The two WhenInitialized methods put off a
 * report on a background thread until the SDK says it is initialized.
 */
package com.q1.sdk.report;

import android.content.Context;
import android.util.Log;

import bolts.Task;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.helper.MapBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.report.impl.EventReporterImpl;
import com.q1.sdk.report.impl.ThinkingReporter;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ReportManager {
    private static ReportManager instance;
    private final EventReporter reporter;
    /**
     * Trackers that the fan-out methods loop over. release empties the list and initTrackers
     * refills it, so calls made in between reach no tracker.
     */
    private final List<Tracker> trackers;
    /**
     * The same object as the one entry initTrackers adds to trackers. release does not clear it,
     * so methods that use it directly still reach it after release.
     */
    private Tracker thinkingTracker;
    private Context context;

    private ReportManager() {
        trackers = new ArrayList<>();
        reporter = new EventReporterImpl();
    }

    /**
     * Checks for null outside the class lock and again inside it, so threads that race on first
     * use create one instance between them.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one TrackerConfig from the app's metadata values and passes it on to initTrackers.
     */
    public void init(Context context) {
        List<TrackerConfig> configs = new ArrayList<TrackerConfig>();
        TrackerConfig config = new TrackerConfig();
        config.appId = Q1MetaUtils.thinkingAppId();
        config.serverUrl = Q1MetaUtils.thinkingServerUrl();
        configs.add(config);
        initTrackers(context, configs);
    }

    /**
     * Stores the context even when the list is null or empty. In that case it returns and leaves
     * trackers and thinkingTracker as they were.
     */
    public void initTrackers(Context context, List<TrackerConfig> trackerConfigs) {
        this.context = context;
        if (trackerConfigs == null || trackerConfigs.size() == 0) {
            return;
        }
        // Replaces any earlier trackers, so a second call leaves one fresh ThinkingReporter rather
        // than two.
        trackers.clear();
        thinkingTracker = new ThinkingReporter();
        trackers.add(thinkingTracker);
        // Pairs configs with trackers by index and stops at the shorter list. With one tracker
        // only the first config is used: three configs give count = min(3, 1) = 1.
        int count = Math.min(trackerConfigs.size(), trackers.size());
        for (int i = 0; i < count; i++) {
            trackers.get(i).init(this.context, trackerConfigs.get(i));
        }
    }

    /**
     * Sends a general event through EventReporterImpl only; the Tracker list is not involved.
     */
    public void reportEvent(EventParams eventParams) {
        reporter.reportEvent(eventParams);
    }

    /**
     * Each reportX helper overwrites the action on the caller's EventParams before it saves and
     * sends them, so the object passed in is changed.
     */
    public void reportCreateRole(EventParams eventParams) {
        eventParams.setAction("create");
        saveAndReportLogin(eventParams);
    }

    public void reportSelectServer(EventParams eventParams) {
        eventParams.setAction("selectServer");
        saveAndReportLogin(eventParams);
    }

    public void reportUserLogin(EventParams eventParams) {
        eventParams.setAction("userLogin");
        saveAndReportLogin(eventParams);
    }

    public void reportUserLoginError(EventParams eventParams) {
        eventParams.setAction("userLoginError");
        saveAndReportLogin(eventParams);
    }

    public void reportLogin(EventParams eventParams) {
        eventParams.setAction("login");
        saveAndReportLogin(eventParams);
    }

    public void reportLoginError(EventParams eventParams) {
        eventParams.setAction("loginError");
        saveAndReportLogin(eventParams);
    }

    public void reportUpgrade(EventParams eventParams) {
        eventParams.setAction("upgrade");
        saveAndReportLogin(eventParams);
    }

    public void reportSdkLogin(EventParams eventParams) {
        eventParams.setAction("sdkLogin");
        saveAndReportLogin(eventParams);
    }

    public void reportSdkLoginError(EventParams eventParams) {
        eventParams.setAction("sdkLoginError");
        saveAndReportLogin(eventParams);
    }

    public void reportPayBegin(EventParams eventParams) {
        eventParams.setAction("payBegin");
        saveAndReportLogin(eventParams);
    }
    
    public void reportPayCancel(EventParams eventParams) {
        eventParams.setAction("payCancel");
        saveAndReportLogin(eventParams);
    }
    
    public void reportPayError(EventParams eventParams) {
        eventParams.setAction("payError");
        saveAndReportLogin(eventParams);
    }


    /**
     * Saves the params through ReportSpUtils before the report is built. reportLogin falls back to
     * ReportSpUtils values for an empty role id or name and for a server id or level of zero.
     */
    public void saveAndReportLogin(EventParams eventParams) {
        ReportSpUtils.save(eventParams);
        reporter.reportLogin(eventParams);
    }

    public void reportPayEnd(EventParams eventParams) {
        eventParams.setAction("payEnd");
        saveAndReportLogin(eventParams);
    }

    public void reportOpenSdk() {
        reportEvent(new EventParams.Builder().action("openSDK").build());
    }

    /**
     * The reason travels as the extra text, which EventReporterImpl parses as key=value pairs
     * split by semicolons. A plain reason such as "timeout" has no '=' and so never reaches
     * ExtInfo.
     */
    public void reportOpenSdkError(String reason) {
        reportEvent(new EventParams.Builder().action("openSdkError").extra(reason).build());
    }

    public void reportAdCheck() {
        reportEvent(new EventParams.Builder().action("adCheck").build());
    }

    public void reportUpdateBegin(String reason) {
        reportEvent(new EventParams.Builder().action("updateBegin").extra(reason).build());
    }

    public void reportUpdateEnd(String reason) {
        reportEvent(new EventParams.Builder().action("updateEnd").extra(reason).build());
    }

    public void reportUpdateError(String reason) {
        reportEvent(new EventParams.Builder().action("updateError").extra(reason).build());
    }

    public void onResume() {
        reportEvent(new EventParams.Builder().action("onResume").build());
        for (Tracker tracker : trackers) {
            tracker.onAppResume();
        }
    }

    public void onPause() {
        reportEvent(new EventParams.Builder().action("onPause").build());
        for (Tracker tracker : trackers) {
            tracker.onAppPause();
        }
    }

    public void onHookStart() {
    }

    public void onHookStop() {
    }

    public void onHookReset() {
    }

    /**
     * The onCreate event is built before the start count below is incremented, so
     * EventReporterImpl records the Q1SpUtils count as it stood before this start.
     */
    public void onAppCreate() {
        reportEvent(new EventParams.Builder().action("onCreate").build());

        Q1SpUtils.incrementStartNum();
        for (Tracker tracker : trackers) {
            tracker.onAppStart();
        }

        // A second start counter in ReportSpUtils is raised by read-plus-one and then read again
        // for the game-start event. A stored 4 is saved as 5, and 5 is sent as startNum.
        ReportSpUtils.saveFirst(0);
        ReportSpUtils.saveStartNum(ReportSpUtils.getStartNum() + 1);
        ReportHelper.reportEventMap(ReportConstants.Q1_GAME_START, MapBuilder.of("startNum", ReportSpUtils.getStartNum()));
    }

    /**
     * Sets the ReportConstants.Q1_LOGOUT property to null on every tracker before it tells each
     * tracker about the logout.
     */
    public void onLogout() {
        trackProperty(ReportConstants.Q1_LOGOUT, null);

        for (Tracker tracker : trackers) {
            tracker.onLogout();
        }
    }

    /**
     * Drops the context and the trackers. thinkingTracker stays set, and initTrackers can set the
     * manager up again.
     */
    public void release() {
        this.context = null;
        trackers.clear();
    }

    public void trackProperty(String key, Object value) {
        for (Tracker tracker : trackers) {
            tracker.setUserProperty(key, value);
        }
    }

    public void trackEvent(String eventName, String eventData) {
        for (Tracker tracker : trackers) {
            tracker.trackEvent(eventName, eventData, true);
        }
    }

    public void trackStringEvent(String key, String value) {
        for (Tracker tracker : trackers) {
            tracker.setPropertyValue(key, value);
        }
    }

    public void userSet(String properties) {
        for (Tracker tracker : trackers) {
            tracker.userSet(properties);
        }
    }

    public void userSetOnce(String properties) {
        for (Tracker tracker : trackers) {
            tracker.userSetOnce(properties);
        }
    }

    public void setSuperProperties(String properties) {
        for (Tracker tracker : trackers) {
            tracker.setSuperProperties(properties);
        }
    }

    public void updateRoleName(String roleName) {
        for (Tracker tracker : trackers) {
            tracker.updateRoleName(roleName);
        }
    }

    /**
     * Calls loginRole first, so thinkingTracker gets login with the role key before any tracker's
     * createRole runs.
     */
    public void trackCreateRole(EventParams eventParams) {
        loginRole(eventParams);
        
        for (Tracker tracker : trackers) {
            tracker.createRole(eventParams);
        }
    }

    public void trackRoleLogin(EventParams eventParams) {
        loginRole(eventParams);

        for (Tracker tracker : trackers) {
            tracker.roleLogin(eventParams);
        }
    }

    public void levelUp(int level) {
        for (Tracker tracker : trackers) {
            tracker.levelUp(level);
        }
    }
    
    public void updateTotalRevenue(long totalRevenue) {
        for (Tracker tracker : trackers) {
            tracker.updateTotalRevenue(totalRevenue);
        }
    }

    public void userAdd(String key, long value) {
        for (Tracker tracker : trackers) {
            tracker.userAdd(key, value);
        }
    }

    /**
     * Builds the role key as the app id, the literal _100_, then the role id: app id 1001 and role
     * 77 give 1001_100_77. thinkingTracker must already be set by initTrackers.
     */
    private void loginRole(EventParams eventParams) {
        String roleETKey = Q1MetaUtils.appId() + "_100_" + eventParams.getRoleId();
        thinkingTracker.login(roleETKey);
    }


    public void clearSuperProperties() {
        for (Tracker tracker : trackers) {
            tracker.clearSuperProperties();
        }
    }

    /**
     * Unlike the fan-out methods, this reaches only thinkingTracker, through setUserProperty. It
     * does nothing until initTrackers has set that tracker.
     */
    public void setPropertyValue(String key, Object value) {
        if (thinkingTracker != null) {
            thinkingTracker.setUserProperty(key, value);
        }
    }

    public void setPropertyOnce(String key, Object value) {
        for (Tracker tracker : trackers) {
            tracker.setPropertyOnce(key, value);
        }
    }

    /**
     * Sends to thinkingTracker alone and passes false for common properties, whereas trackEvent
     * sends to every tracker with true.
     */
    public void trackEventWithoutCommonProperties(String eventName, String eventData) {
        if (thinkingTracker != null) {
            thinkingTracker.trackEvent(eventName, eventData, false);
        }
    }

    public Context getContext() {
        return context;
    }

    public void vipLevelUp(int vipLevel) {
        for (Tracker tracker : trackers) {
            tracker.vipLevelUp(vipLevel);
        }
    }

    /**
     * When the SDK is already initialized, the save and the login report run at once on the
     * caller's thread. Otherwise a background task waits for initialization.
     */
    public void reportWhenInitialized(final EventParams params) {
        Log.d("Q1SDK", "sdk is init suc:" + Q1SdkManager.getInstance().isInitialized());
        if (Q1SdkManager.getInstance().isInitialized()) {
            saveAndReportLogin(params);
        } else {
            Task.callInBackground(new Callable<Void>() {
                // The counter lives on the anonymous Callable, so each deferred report has its own
                // retry budget.
                int retryCount = 0;

                @Override
                public Void call() throws Exception {
                    // Polls once per second and gives up after about two minutes
                    while (!Q1SdkManager.getInstance().isInitialized()) {
                        // Gives up once the counter passes 120, that is after 121 one-second
                        // sleeps. The report is then dropped and nothing is saved.
                        if (retryCount > 60 * 2) {
                            return null;
                        }
                        retryCount++;
                        Thread.sleep(1000);
                    }
                    saveAndReportLogin(params);
                    return null;
                }
            });
        }
    }

    /**
     * Uses the same wait as reportWhenInitialized, but sends a general event and does not save it
     * through ReportSpUtils.
     */
    public void reportEventWhenInitialized(final EventParams params) {
        Log.d("Q1SDK", "sdk is init suc:" + Q1SdkManager.getInstance().isInitialized());
        if (Q1SdkManager.getInstance().isInitialized()) {
            reportEvent(params);
        } else {
            Task.callInBackground(new Callable<Void>() {
                int retryCount = 0;

                @Override
                public Void call() throws Exception {
                    // Polls once per second and gives up after about two minutes
                    while (!Q1SdkManager.getInstance().isInitialized()) {
                        if (retryCount > 60 * 2) {
                            return null;
                        }
                        retryCount++;
                        Thread.sleep(1000);
                    }
                    reportEvent(params);
                    return null;
                }
            });
        }
    }
}
