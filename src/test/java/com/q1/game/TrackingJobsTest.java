package com.q1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q1.pushsdk_android.manager.MobPushSDKManagerImpl;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.entity.EventParams;
import com.q1.stub.server.StubServer;
import com.sdk.utils.ExceptionCatchUtils;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.SdkHelpUtils;
import com.sdk.utils.UploadLogUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Event tracking, push, ad attribution, error-log upload and crash catch. */
public class TrackingJobsTest extends GameHarness {

    private static int start;

    /** Only requests of this test count (the stand-in keeps those of earlier tests). */
    @Before
    public void markRequests() {
        start = server.requests("").size();
    }

    /** The AppLog request (AddAppLoginLog / AddAppStartLog) whose action key holds action, once it arrived. */
    private static JsonObject appLog(String name, String action) {
        return appLog(name, action, "");
    }

    /** The same, for the one whose ExtInfo mentions part. */
    private static JsonObject appLog(String name, String action, String part) {
        JsonObject[] found = new JsonObject[1];
        await(() -> {
            List<StubServer.Recorded> all = server.requests("");
            for (StubServer.Recorded r : all.subList(start, all.size())) {
                if (!r.path.contains(name)) continue;
                JsonObject b = JsonParser.parseString(r.body).getAsJsonObject();
                if (action.equals(b.has("Action") ? b.get("Action").getAsString() : b.get("action").getAsString())
                        && b.get("ExtInfo").getAsString().contains(part)) found[0] = b;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the ThinkingData stand-in (meta Q1_THINKING_APPID) was given for one event. */
    private static List<JSONObject> thinking(String event) {
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(null, "thinking-app-1", null);
        List<JSONObject> list = new ArrayList<>();
        synchronized (sdk) {
            for (JSONObject r : sdk.records) if (event.equals(r.optString("#event_name"))) list.add(r.optJSONObject("properties"));
        }
        return list;
    }

    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(part)) return true;
        return false;
    }

    private static EventParams role(String action) {
        return new EventParams.Builder().serverId(7).userId("10001").roleId("501").roleName("hero").roleLevel(3)
                .amount("6").orderNo("G-1").action(action).extra("stage=2").build();
    }

    @Test
    public void trackCallsReachAppLogAndThinking() throws Exception {
        startAgreed();
        Q1PlatformSDK.trackCreateRole(role(null));
        Q1PlatformSDK.trackLevelUp(role(null));
        Q1PlatformSDK.trackRoleLogin(role(null));
        Q1PlatformSDK.trackRoleLoginError(role(null));
        Q1PlatformSDK.trackSdkLogin(role(null));
        Q1PlatformSDK.trackSdkLoginError(role(null));
        Q1PlatformSDK.trackUserLogin(role(null));
        Q1PlatformSDK.trackUserLoginError(role(null));
        Q1PlatformSDK.trackSelectServer(role(null));
        Q1PlatformSDK.trackUserEvent(role("enterDungeon"));
        Q1PlatformSDK.trackPayBegin(role(null));
        Q1PlatformSDK.trackPayCancel(role(null));
        Q1PlatformSDK.trackPayEnd(role(null));
        Q1PlatformSDK.trackPayError(role(null));
        for (String action : new String[]{"create", "upgrade", "login", "loginError", "sdkLogin", "sdkLoginError", "userLogin",
                "userLoginError", "selectServer", "enterDungeon", "payBegin", "payCancel", "payEnd", "payError"}) {
            JsonObject b = appLog("AddAppLoginLog", action);
            assertEquals(action, "7 501 hero 3 10001 1001", b.get("ServerID").getAsString() + " " + b.get("ActorID").getAsString() + " "
                    + b.get("ActorName").getAsString() + " " + b.get("ActorLevel").getAsString() + " " + b.get("User").getAsString()
                    + " " + b.get("APPID").getAsString());
            assertTrue(action, b.get("ExtInfo").getAsString().contains("\"stage\":\"2\""));
        }

        Q1PlatformSDK.trackStartEvent(role("loadingDone"));
        Q1PlatformSDK.trackUpdateBegin("version=1.2");
        Q1PlatformSDK.trackUpdateEnd("version=1.2");
        Q1PlatformSDK.trackUpdateError("msg=disk full");
        assertTrue(appLog("AddAppStartLog", "loadingDone").get("ExtInfo").getAsString().contains("\"stage\":\"2\""));
        assertTrue(appLog("AddAppStartLog", "updateBegin").get("ExtInfo").getAsString().contains("\"version\":\"1.2\""));
        assertTrue(appLog("AddAppStartLog", "updateEnd").get("ExtInfo").getAsString().contains("\"version\":\"1.2\""));
        assertTrue(appLog("AddAppStartLog", "updateError").get("ExtInfo").getAsString().contains("\"msg\":\"disk full\""));

        Q1PlatformSDK.trackEvent("dungeon_clear", "{\"dungeon\":3}");
        JSONObject e = thinking("dungeon_clear").get(0);
        assertEquals(3, e.getInt("dungeon"));
        assertEquals(100, e.getInt("area_id"));
        assertEquals(501, e.getInt("role_id"));
        // a role id that is no number still goes with the events
        Q1PlatformSDK.trackCreateRole(new EventParams.Builder().serverId(7).roleId("r1").build());
        Q1PlatformSDK.trackEvent("dungeon_clear", "{}");
        assertEquals("r1", thinking("dungeon_clear").get(1).optString("role_id"));
    }

    @Test
    public void pushRegistersAfterConsentAndReportsNotifications() throws Exception {
        int registered = thinking("push_register_suc").size();
        startAgreed();
        String[] rid = new String[1];
        MobPushSDKManagerImpl.getInstance().getRegistrationId(s -> rid[0] = s);
        assertTrue(thinking("push_register_suc").size() > registered);
        List<JSONObject> reg = thinking("push_register_suc");
        assertEquals(rid[0], reg.get(reg.size() - 1).getString("mob_rid"));

        String pushId = "p" + System.nanoTime();
        HashMap<String, String> message = new HashMap<>();
        message.put("remark", "新活动");
        message.put("push_id", pushId);
        MobPushSDKManagerImpl.getInstance().deliverNotification(message, false);
        MobPushSDKManagerImpl.getInstance().deliverNotification(message, true);
        game.onNewIntent(new Intent().putExtra("remark", "新活动").putExtra("push_id", pushId + "-opened"));
        for (String[] want : new String[][]{{"push_will_show", pushId}, {"push_is_clicked", pushId}, {"push_is_clicked", pushId + "-opened"}}) {
            boolean seen = false;
            for (JSONObject p : thinking(want[0])) seen |= want[1].equals(p.optString("push_id")) && rid[0].equals(p.optString("mob_rid"));
            assertTrue(want[0] + " " + want[1], seen);
        }
    }

    @Test
    public void adSdksGetInitRegisterLoginAndPayEvents() throws Exception {
        startAgreed();
        for (String sdk : new String[]{"toutiao", "gdt", "baidu", "kuaishou", "uc"}) {
            // each adapter echoes its init result to the Q1 log server
            assertTrue(appLog("AddAppStartLog", "q1_third_init_suc", "\"q1_third_sdk_name\":\"" + sdk + "\"").get("ExtInfo").getAsString().contains("q1_third_app_id"));
        }
        assertTrue(logged("Q1SDK-Toutiao", "[164001] user=null init"));
        assertTrue(logged("GDTAction", "init"));
        assertTrue(logged("TurboAgent", "[3330001] init"));
        assertTrue(logged("GismSDK", "[4440001] init"));
        assertTrue(logged("GismSDK", "[4440001] launch_app"));
        Q1PlatformSDK.onPause();
        assertTrue(logged("Q1SDK-Toutiao", "onPause"));
        assertTrue(logged("TurboAgent", "page_pause"));
        Q1PlatformSDK.onResume();

        loginAsGuest();
        assertTrue(lastLogin().getUserInfo().isNewUser());
        assertTrue(logged("Q1SDK-Toutiao", "register method=sdkRegister is_success=true"));
        assertTrue(logged("GDTAction", "REGISTER {\"isSuccess\":true}"));
        assertTrue(logged("BaiduAction", "REGISTER {\"isSuccess\":true}"));
        assertTrue(logged("TurboAgent", "register"));
        assertTrue(logged("GismSDK", "register"));

        Q1PlatformSDK.logout();
        loginAsGuest();
        assertTrue(logged("Q1SDK-Toutiao", "register method=sdkLogin is_success=true"));
        assertTrue(logged("GDTAction", "LOGIN"));
        assertTrue(logged("BaiduAction", "LOGIN {\"isSuccess\":true}"));

        Q1PlatformSDK.trackPayEnd(role(null));
        assertTrue(logged("Q1SDK-Toutiao", "purchase"));
        assertTrue(logged("GDTAction", "PURCHASE {\"value\":600"));
        assertTrue(logged("BaiduAction", "PURCHASE {\"purchase_money\":600}"));
        assertTrue(logged("TurboAgent", "pay amount=6.0"));
        assertTrue(logged("GismSDK", "pay"));
        appLog("AddAppLoginLog", "q1_third_purchase");
    }

    @Test
    public void errorLogUploadsAndCrashIsCaught() throws Exception {
        List<String> lines = new ArrayList<>();
        MyLogUtils.init(MyLogUtils.LEVEL_VERBOSE, (tag, level, msg) -> lines.add(msg));
        SdkHelpUtils.init(game);
        // Android 10+: phone state granted, yet the IMSI needs a privileged permission
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(game.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        UploadLogUtils.setErrLogUrl(server.logUrl());
        UploadLogUtils.uploadLog("java.lang.IllegalStateException: boom");
        await(() -> !server.requests("/log/upload").isEmpty());
        StubServer.Recorded r = server.requests("/log/upload").get(0);
        String form = URLDecoder.decode(r.body, "UTF-8");
        assertTrue(form, form.contains("server_id=99999") && form.contains("player_id=1")
                && form.contains("content=java.lang.IllegalStateException: boom"));
        await(() -> lines.toString().contains("received 37 chars"));

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            ExceptionCatchUtils.catchException();
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("boom in game thread");
            });
            crash.start();
            crash.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("boom in game thread", passedOn[0].getMessage());
        assertTrue(lines.toString().contains("boom in game thread"));
    }

    @Test
    public void errorLogUploadWithoutAnswerLogsTheFailure() {
        List<String> lines = new ArrayList<>();
        MyLogUtils.init(MyLogUtils.LEVEL_VERBOSE, (tag, level, msg) -> lines.add(msg));
        SdkHelpUtils.init(game);
        UploadLogUtils.setErrLogUrl("http://127.0.0.1:1/log/upload");
        UploadLogUtils.uploadLog("boom");
        await(() -> lines.toString().contains("ConnectException"));
    }
}
