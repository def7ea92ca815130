/*
 * Polls the server for the current user's remaining play time and turns each answer into a
 * welcome, reminder or limit dialog. A Timer runs PollTask, which only posts message 1 to the
 * handler. The handler masks an 11-digit numeric user name and calls SdkApi.getAddictionInfo. Its
 * callback picks a dialog from the remaining seconds, or shows the limit dialog on failure codes
 * 1080 and 1081. Three stored booleans are shared across polls: one marks that a response has
 * already been handled, and the other two let the one-hour and half-hour reminders fire once each.
 * resetFlags clears all three, startSchedule begins polling at once and stopSchedule ends it.
 */
package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 防沉迷管理
 */
public class AddictionManager {
    /**
     * Display name used in the tip text; when the current user name is empty it keeps the value
     * from the previous poll.
     */
    private String userName;
    private static AddictionManager instance;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this instance, which
     * is the first caller of getInstance, so the request and every dialog below run there and not
     * on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                final UserInfo userInfo = SdkManager.getLoginService().getUserInfo();
                if (!TextUtils.isEmpty(userInfo.getUserName())) {
                    userName = userInfo.getUserName();
                    // A name matching the 11-digit number rule is replaced by the starred form
                    // from StringUtil before it reaches any tip text.
                    if (MatcherUtils.isNumber11(userName)) {
                        userName = StringUtil.getStarMobile(userName);
                    }
                }
                // Read before the request. False means this is the first response since
                // resetFlags, which selects the initial-start welcome text and allows the welcome
                // tip for -1. handleEntity sets it to true, so later polls use the login wording.
                final boolean isLogin = SpUtils.getBoolean("q1_addiction_is_login", false);    //是否是登录状态的请求，不是就是初始化拉起的

                SdkApi.getAddictionInfo(new InnerCallback<AddictionEntity>() {
                    @Override
                    public void onSuccess(AddictionEntity data, String remark) {
                        handleEntity(data, remark);

                    }

                    private void handleEntity(AddictionEntity data, String remark) {
                        if (data == null) {
                            return;
                        }
                        Q1LogUtils .d("start RemainTime " + isLogin);
                        data.setMsg(remark);
                        SpUtils.putBoolean("q1_addiction_is_login", true);
                        Q1LogUtils .d("start isLogin " + isLogin);
                        // -1 skips every countdown branch, and the welcome tip carrying the user
                        // info appears only on the first response after a reset.
                        if (data.getRemainTime() == -1) {   //剩余时间为-1时回传用户信息
                            if (!isLogin) SdkManager.getSdkFacade().showWelcomeTip(userInfo);
                        } else {
                            //剩余时间为0
                            if (data.getRemainTime() == 0) {
                                // Zero remaining seconds shows the limit dialog with type 1080,
                                // the same type the failure path uses; hour and minute then both
                                // come out 0, so no reminder below fires.
                                data.setType(1080);
                                SdkManager.getSdkFacade().showAddiction(data);
                            }
                            // Seconds split into whole hours and leftover minutes, dropping
                            // seconds: 5400 gives 1 and 30, 3600 gives 1 and 0, 2700 gives 0 and
                            // 45, 1200 gives 0 and 20, and anything under 60 gives 0 and 0, so no
                            // reminder fires.
                            int hour = data.getRemainTime() / 3600;
                            int minute = (data.getRemainTime() % 3600) / 60;

                            String authResult = isLogin ? String.format(ResUtils.getString(R.string.q1_login_addiction_welcome), userName, data.getMsg()) : String.format(ResUtils.getString(R.string.q1_addiction_welcome), userName, data.getMsg());
                            Q1LogUtils .d(isLogin + "allTime:" + data.getMsg() + SpUtils.getBoolean("q1_addiction_is_hours"));
                            //超过一小时的普通登录
                            if (hour >= 1 && minute > 0 && !isLogin) {
                                Q1LogUtils .d("allTime:大于一个小时的普通登录");
                                // Reached for values such as 5400 (1 h 30 min), and only on the
                                // first response. 3600 falls to the next branch because its minute
                                // is 0, and 7200 (2 h 0 min) matches neither branch.
                                SdkManager.getSdkFacade().showAddictionWelcomeTip(authResult);
                                //第一次，剩余1小时提示,休息一下
                            } else if ((hour == 1 && minute == 0) || (hour == 0 && minute > 30 && !SpUtils.getBoolean("q1_addiction_is_hours"))) {
                                // Reached on every poll that sees exactly 3600, or for 31 to 59
                                // leftover minutes with zero hours (such as 2700), the latter once
                                // until resetFlags clears the hours flag.
                                Q1LogUtils .d("allTime:一小时内");
                                showTip(isLogin, authResult);
                                SpUtils.putBoolean("q1_addiction_is_hours", true);
                                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_TIME_REST_HOUR);
                            }
                            //剩余半小时提示
                            if (hour == 0 && minute > 0 && minute <= 30 && !SpUtils.getBoolean("q1_addiction_is_minutes")) {
                                // Independent of the chain above; covers 1 to 30 leftover minutes
                                // with zero hours, such as 1200, once until resetFlags clears the
                                // minutes flag.
                                Q1LogUtils .d("allTime:半小时内");
                                showTip(isLogin, authResult);
                                SpUtils.putBoolean("q1_addiction_is_minutes", true);
                                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_TIME_REST_HALF_HOUR);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Codes 1080 and 1081 build an entity carrying the code as its type plus
                        // the server message, show the limit dialog and report their own event.
                        // Any other code only reports a failed request and shows nothing.
                        AddictionEntity addictionEntity = new AddictionEntity();
                        addictionEntity.setMsg(msg);
                        if (code == 1080) {
                            addictionEntity.setType(code);
                            addictionEntity.setMsg(msg);
                            notifyAddiction( addictionEntity);
                            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_TIME_LIMIT);
                        } else if (code == 1081) {
                            addictionEntity.setType(code);
                            addictionEntity.setMsg(msg);
                            notifyAddiction( addictionEntity);
                            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_TIME_NOT_ALLOWED);
                        } else {
                            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_REQUEST_FAILED);
                        }
                    }

                });
            }
        }

    };


    private Timer timer = new Timer();
    private PollTask scheduledTask = new PollTask();

    private AddictionManager() {}

    /**
     * Lazy double-checked creation; the thread of the first caller also fixes which Looper the
     * handler uses.
     */
    public static AddictionManager getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new AddictionManager();
                }
            }
        }
        return instance;
    }


    private void notifyAddiction(final AddictionEntity addictionEntity) {
        SdkManager.getSdkFacade().showAddiction(addictionEntity);
    }


    private void showTip(Boolean isLogin, String authResult) {
        if (!isLogin) {
            SdkManager.getSdkFacade().showAddictionWelcomeTip(authResult);
        } else {
            SdkManager.getSdkFacade().showAddictionWelcomeTip(authResult);
        }
    }


    /**
     * 开启定时器
     *
     * @param delay 轮询间隔
     */
    public void startSchedule(long delay) {
        try {

            // A Timer that stopSchedule cancelled and nulled cannot be scheduled again, so a fresh
            // one is made here.
            if (timer == null) {
                timer = new Timer();
            }
            if (timer != null && scheduledTask != null) {
                // Cancelling the previous task keeps repeated calls from stacking pollers; a
                // cancelled TimerTask cannot be rescheduled, hence the new PollTask below.
                scheduledTask.cancel();
            }
            scheduledTask = new PollTask();
            // First poll runs immediately, then every delay milliseconds; a non-positive delay
            // makes schedule throw, which the catch absorbs, so no polling starts.
            timer.schedule(scheduledTask, 0, delay);

        } catch (Exception e) {
            e.getStackTrace();
        }


    }

    /**
     * 取消定时器
     */
    public void stopSchedule() {
        try {
            Q1LogUtils .d("stopSchedule");
            if (timer != null) {
                // Cancelling ends the Timer's thread; nulling it tells startSchedule to build a
                // new Timer next time.
                timer.purge();
                timer.cancel();
                timer = null;
            }

            if (scheduledTask != null) {
                handler.removeCallbacks(scheduledTask);
            }

        } catch (Exception e) {
            e.getStackTrace();
        }

    }


    /**
     * Runs on the Timer's own thread and only posts message 1, leaving the network call and
     * dialogs to the handler's Looper thread.
     */
    class PollTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }


    /**
     * Clears all three stored flags, so the next response is handled as the first one:
     * initial-start wording, the welcome tip on -1, and both reminders eligible again.
     */
    public void resetFlags() {
        SpUtils.putBoolean("q1_addiction_is_hours", false);
        SpUtils.putBoolean("q1_addiction_is_minutes", false);
        SpUtils.putBoolean("q1_addiction_is_login", false);
    }


}
