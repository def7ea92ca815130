package com.q1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.dialog.PaymentMethodDialog;
import com.q1.sdk.request.ApiUrls;
import com.q1.stub.server.StubServer;
import com.sdk.q1.Q1SdkHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The legacy wrapper com.sdk.q1.Q1SdkHelper gives the same results as Q1PlatformSDK. */
public class LegacyWrapperTest extends GameHarness {

    private static int start;

    /** The stand-in only (each test starts its own LegacyGameActivity); only requests of this test count. */
    @Before
    @Override
    public void startGame() throws Exception {
        startServer();
        start = server.requests("").size();
    }

    private void start(boolean plain) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LegacyGameActivity.class).putExtra("plain", plain);
        play(Robolectric.buildActivity(LegacyGameActivity.class, intent));
        await(() -> Q1SdkManager.getInstance().isInitialized());
    }

    private static JsonObject loginLog(String action, String part) {
        JsonObject[] found = new JsonObject[1];
        await(() -> {
            List<StubServer.Recorded> all = server.requests("");
            for (StubServer.Recorded r : all.subList(start, all.size())) {
                if (!r.path.contains("AddAppLoginLog")) continue;
                JsonObject b = JsonParser.parseString(r.body).getAsJsonObject();
                if (action.equals(b.get("Action").getAsString()) && r.body.contains(part)) found[0] = b;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void initWithPropertiesFileThenTrackAndPay() {
        int settings = server.requests("appsetting").size();
        start(false);
        // the asset was copied and its environment (4) used: app settings come from the stand-in
        assertTrue(new File(game.getExternalCacheDir(), "demo.properties").exists());
        assertEquals(4, Q1SdkManager.getInstance().getSdkConfig().getEnvironment());
        await(() -> server.requests("appsetting").size() > settings);
        assertEquals("1001", Q1SdkHelper.getAppId());

        Q1SdkHelper.trackRoleLogin(7, "10001", "501", "hero", 3);
        JsonObject login = loginLog("login", "\"ActorName\":\"hero\"");
        assertEquals("7 501 10001", login.get("ServerID").getAsString() + " " + login.get("ActorID").getAsString() + " " + login.get("User").getAsString());
        Q1SdkHelper.trackUpdateError("disk full");
        await(() -> server.requests("AddAppStartLog").stream().anyMatch(r -> r.body.contains("\"action\":\"updateError\"")
                && r.body.contains("disk full")));

        loginAsGuest();
        String userId = SdkManager.getLoginService().getUserInfo().getUserId();
        String orderNo = "G" + System.nanoTime();
        Q1SdkHelper.pay(1, "r1", userId, orderNo, "6", "gem60", "sign", "CNY");
        JsonObject begin = loginLog("payBegin", orderNo);
        assertTrue(begin.get("ExtInfo").getAsString().contains("\"orderItem\":\"gem60\""));
        // then the same payment dialog as Q1PlatformSDK.pay shows a visitor
        assertTrue(dialog() instanceof PaymentMethodDialog);
    }

    @Test
    public void plainInitUsesThePartnerEnvironment() {
        start(true);
        // init forces environment 7: the partner hosts (https), which the stand-in does not serve
        assertEquals(7, Q1SdkManager.getInstance().getSdkConfig().getEnvironment());
        assertTrue(ApiUrls.getUrl(ApiUrls.ApiPath.GET_APPSETTING).startsWith("https://sdkapi.partner.example/"));
        // a game switched to the development environment reaches the stand-in through the same wrappers
        Q1SdkHelper.setEnvironment(4);
        Q1SdkHelper.trackSelectServer(9, "10002");
        assertEquals("9", loginLog("selectServer", "\"User\":\"10002\"").get("ServerID").getAsString());
        assertEquals(Q1PlatformSDK.getConfiguration().getUuid(), Q1SdkHelper.getUuid());
    }
}
