package com.q1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.dialog.PrivacyConfirmDialog;
import com.q1.sdk.dialog.UserAgreementDialog;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class InitJobTest extends GameHarness {
    @Test
    public void initShowsPrivacyThenAgreeInitialises() {
        System.out.println("the SDK shows " + dialog().getClass().getSimpleName() + "; the player taps agree");
        assertTrue(dialog() instanceof UserAgreementDialog);
        int settings = server.requests("appsetting").size();
        startAgreed();
        await(() -> server.requests("appsetting").size() > settings);
        assertEquals(true, game.received.get(0));
    }

    @Test
    public void refusingPrivacyConfirmsAndStaysUninitialised() {
        int settings = server.requests("appsetting").size();
        tap(dialog(), com.q1.sdk.R.id.btn_refuse);
        assertTrue(dialog() instanceof PrivacyConfirmDialog);
        tap(dialog(), com.q1.sdk.R.id.btn_ok);
        assertEquals(false, game.received.get(0));
        assertFalse(Q1SdkManager.getInstance().isInitialized());
        assertEquals(settings, server.requests("appsetting").size());
    }

    @Test
    public void agreedStartGoesStraightOn() throws Exception {
        startAgreed();
        int settings = server.requests("appsetting").size();
        int dialogs = ShadowDialog.getShownDialogs().size();
        int creates = appLog("AddAppStartLog", "onCreate").size();
        restartGame();
        assertTrue(Q1SdkManager.getInstance().isInitialized());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        await(() -> server.requests("appsetting").size() > settings);
        await(() -> appLog("AddAppStartLog", "onCreate").size() > creates);
    }

    @Test
    public void infoAndSettingsComeFromConfigManifestAndDevice() {
        PackageInfo mumu = new PackageInfo();
        mumu.packageName = "com.mumu.launcher";
        shadowOf(game.getPackageManager()).installPackage(mumu);
        startAgreed();

        assertEquals(4, Q1PlatformSDK.getConfig().getEnvironment());
        Q1Configuration c = Q1PlatformSDK.getConfiguration();
        System.out.println("configuration: appId " + c.getAppId() + " pid " + c.getPid() + " radid " + c.getRadid()
                + " rsid " + c.getRsid() + " uuid " + c.getUuid() + " appKey " + c.getAppKey());
        assertEquals("1001", c.getAppId());
        assertEquals("2", c.getPid());
        assertEquals("radid-1", c.getRadid());
        assertEquals(KEY, c.getAppKey());
        assertFalse(c.getUuid().isEmpty());
        assertEquals("2.8.3", Q1PlatformSDK.sdkVersion());
        assertTrue(Q1PlatformSDK.isSimulator());
        assertFalse(Q1PlatformSDK.isChannelSDK());
        Q1PlatformSDK.getConfig().setSdkTypeEnum(SdkTypeEnum.Channel);
        assertTrue(Q1PlatformSDK.isChannelSDK());
        Q1PlatformSDK.setEnvironment(0);
        assertEquals(0, c.getEnvironment());
        Q1PlatformSDK.setEnvironment(4);

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setActivity(second);
        assertSame(second, Q1SdkManager.getInstance().getActivity());

        // lifecycle: pause / resume reach AppLog with the radid / rsid set now; destroy reports the online time
        Q1PlatformSDK.setRadidAndRsid("radid-2", "rsid-2");
        Q1PlatformSDK.onPause();
        Q1PlatformSDK.onResume();
        Q1PlatformSDK.onDestroy();
        await(() -> !appLog("AddAppLoginLog", "onlineTime").isEmpty() && !appLog("AddAppStartLog", "onPause").isEmpty()
                && appLog("AddAppStartLog", "onResume").stream().anyMatch(b -> b.contains("radid-2")));
        java.util.List<String> pauses = appLog("AddAppStartLog", "onPause");
        assertTrue(pauses.get(pauses.size() - 1).contains("\"RSID\":\"rsid-2\""));
    }

    @Test
    public void deviceIdComesBackFromItsFileWhenPrefsLoseIt() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startAgreed();
        String uuid = Q1PlatformSDK.getConfiguration().getUuid();
        SpUtils.putString("device_id", "");
        restartGame();
        assertEquals(uuid, Q1PlatformSDK.getConfiguration().getUuid());
    }

    private static java.util.List<String> appLog(String api, String action) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (StubServer.Recorded r : server.requests(api)) {
            if (r.body.contains("ction\":\"" + action + "\"")) list.add(r.body); // action / Action
        }
        return list;
    }
}
