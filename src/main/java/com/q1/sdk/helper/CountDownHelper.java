/*
 * Shows a live countdown in a TextView toward a target time given in epoch seconds. A Timer fires
 * a TimerTask every second. The task hops to the SDK activity's UI thread, formats the time left
 * as days and HH:MM:SS, and writes it after a resource prefix. The constructor builds the timer
 * and task without starting them. start schedules them, stop cancels and drops both, resume
 * rebuilds whatever was dropped and starts again, and release also cancels a timer that never ran.
 */
package com.q1.sdk.helper;

import android.app.Activity;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.utils.ResUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器帮助类
 */
public class CountDownHelper {

    private Activity activity;
    private TimerTask timerTask;
    private Timer timer;
    private long targetTime;
    /**
     * 是否正在运行
     */
    private boolean running;

    private final long oneSecondMillis = 1000L; //一秒共有多少毫秒
    private final long oneMinuteMillis = 60000L; //一分有多少毫秒
    private final long oneHourMillis = 3600000L; //一小时有多少毫秒
    private final long oneDayMillis = 86400000L; // 1天有多少毫秒

    private TextView textView;

    /**
     * Rejects a null view; targetTime is read again on every tick, so setEndTime can move it
     * later.
     */
    public CountDownHelper(TextView textView,long targetTime){
        if (textView==null){
            throw new RuntimeException("count down view is null");
        }else{
            if (!(textView instanceof TextView)){
                throw new RuntimeException("count down view must be textView");
            }
        }
        this.targetTime = targetTime;
        timer = new Timer();
        this.textView = textView;
        // Captured once; if no activity is available at this point, ticks still run but never
        // update the view.
        this.activity = Q1SdkManager.getInstance().getActivity();
        running = false;
        createTask();
    }


    /**
     * @from 现在， 单位时间戳，毫秒
     * @to 目标时间，单位时间戳，毫秒
     */
    private String formatRemaining(long from, long to) {
        //倒计时结束
        if (from >= to) {
            // Target reached or passed: the view shows 0天 00:00:00 and keeps ticking at that
            // value.
            return formatDuration(0, 0, 0, 0).toString();
        }
        long remaining = to - from; //剩余的毫秒数
        // Peels off whole days, hours, minutes and seconds in turn, dropping leftover
        // milliseconds: 90061000 ms gives 1, 1, 1, 1, formatted as 01天 01:01:01.
        int day = (int) (remaining / oneDayMillis); // 剩余的天数
        remaining = remaining % oneDayMillis;
        int hour = (int) (remaining / oneHourMillis);
        remaining = remaining % oneHourMillis;
        int minute = (int) (remaining / oneMinuteMillis);
        remaining = remaining % oneMinuteMillis;
        int second = (int) (remaining / oneSecondMillis);
        return formatDuration(day, hour, minute, second).toString();
    }


    private StringBuilder formatDuration(int day, int hour, int minute, int second) {
        StringBuilder sb = new StringBuilder();
        // Only day values 1 to 9 get a leading zero, so zero days prints as a single 0, while
        // hours, minutes and seconds always print two digits.
        if (day > 0 && day < 10) {
            sb.append("0");
        }
        sb.append(day);
        sb.append("天");
        sb.append(" ");
        if (hour >= 0 && hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute >= 0 && minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (second >= 0 && second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb;
    }

    /**
     * 格式化时间
     * @param to 目标时间，单位时间戳，毫秒
     */
    private String formatUntil(long to) {
        return formatRemaining(System.currentTimeMillis(), to);
    }

    /**
     * 格式化时间
     * @param to 目标时间，单位时间戳，秒
     */
    private String formatUntilSeconds(long to) {
        // targetTime is in seconds while the clock is in milliseconds, so it is scaled by 1000
        // first; a target 90 seconds ahead shows 0天 00:01:30.
        to = oneSecondMillis * to;
        return formatRemaining(System.currentTimeMillis(), to);
    }


    private void createTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                updateText();
            }
        };
    }

    private void updateText(){
        if(activity != null ){
            // Timer callbacks run on a background thread, so the view is only touched inside
            // runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (textView != null && textView instanceof TextView){
                        String timeText = formatUntilSeconds(targetTime);
                        textView.setText(ResUtils.getString(R.string.q1_activities_time) + timeText);
                    }
                }
            });
        }
    }


    public void stop(){
        if (running){
            if (timer != null){
                // A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled.
                // Only resume rebuilds them; a plain start after stop finds both null and does
                // nothing.
                timer.cancel();
                timer = null;
            }
            if (timerTask != null){
                timerTask.cancel();
                timerTask = null;
            }
            running = false;
        }
    }

    public void setEndTime(long endTime){
        // Takes effect on the next tick; the value is in epoch seconds.
        this.targetTime = endTime;
    }


    public void start(){
        if (running){
            return;
        }
        if (timer != null || timerTask != null){
            // First tick immediately, then once per second.
            timer.schedule(timerTask,0,oneSecondMillis);
            running = true;
        }
    }


    /**
     * 恢复计时器任务
     */
    public void resume() {
        // 建立定时器对象
        if (timer == null) {
            timer = new Timer();
        }
        // 建立定时器任务, 这里定义一个每 1 秒执行一次的循环定时器任务
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    updateText();
                }
            };
        }
        start();
    }

    /**
     * Also cancels a timer that was never started, since a Timer holds its thread from
     * construction.
     */
    public void release(){
        stop();
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
