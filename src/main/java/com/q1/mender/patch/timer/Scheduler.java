/*
 * Runs a callback periodically on a Timer background thread, once immediately and then every given
 * number of hours. Create it with with(hour) and then call schedule; after each tick the current
 * time in seconds is stored through SpHelper.
 */
package com.q1.mender.patch.timer;

import com.q1.mender.patch.helper.SpHelper;
import com.q1.mender.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {
    public static final int UNIT_SECONDS = 1000;
    private final int mHour;
    private Callback mCallback;
    private Timer mTimer;
    private long mLastFetchTime;

    private Scheduler(int hour) {
        mHour = hour;
        mLastFetchTime = SpHelper.getLastFetchTime();
        mTimer = new Timer();
    }

    public static Scheduler with(int hour) {
        return new Scheduler(hour);
    }

    public void schedule(Callback callback) {
        mCallback = callback;

        long delay = 0L;

        LogUtils.d("schedule delay: " + delay + " min");

        TimerTask fetchTask = new TimerTask() {
            @Override
            public void run() {
                long now = System.currentTimeMillis() / UNIT_SECONDS;
                LogUtils.d("fetch update");
                // The field is read at run time, so a later schedule call redirects earlier tasks
                // to the new callback too; the fetch time is saved only after tick returns
                // normally.
                mCallback.tick();
                SpHelper.saveLastFetchTime(now);
            }
        };
        // The period is in milliseconds: with an hour value of 6, it is 6*60*60*1000 = 21,600,000.
        mTimer.schedule(fetchTask, 0L, mHour * 60 * 60 * UNIT_SECONDS);
    }

    public interface Callback {
        void tick();
    }

}
