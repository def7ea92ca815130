package com.q1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.mender.MenderManagerTest;
import com.q1.mender.patch.MenderPatch;
import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** The hot patch of the SDK at its start, and MenderPatch.fetchPatch from the server. */
public class HotPatchJobTest extends GameHarness {

    /** AppLog start-log requests the SDK sent for this action. */
    private static List<String> appLog(String action) {
        List<String> list = new Vector<>();
        for (StubServer.Recorded r : server.requests("AddAppStartLog")) {
            if (r.body.contains("\"action\":\"" + action + "\"")) list.add(r.body);
        }
        return list;
    }

    @Test
    public void sdkFetchesPatchAtStartAndInstallsItAtNextStart() throws Exception {
        // the developer switch MenderHelper reads: fetch from the debug (http) patch server
        Files.write(new File(game.getExternalCacheDir(), "q1_mender_debug.properties").toPath(), "debug=true".getBytes());
        server.setPatch(MenderManagerTest.patch("q1sdk-1.apk", MenderManagerTest.info(1, "\"dex\""), "patch.dex", "dex".getBytes()));
        int fetches = server.requests("fetchpatch").size();
        try {
            restartGame(); // needMender is on until the app settings say otherwise
            await(() -> !appLog("sdkParsePatch").isEmpty());
        } finally {
            server.setPatch(null);
        }
        Map<String, String> q = server.requests("fetchpatch").get(fetches).params();
        System.out.println("fetchpatch asked with " + q);
        assertEquals("2.8.3", q.get("baseversion"));
        assertEquals("q1sdk", q.get("menderId"));
        assertTrue(appLog("sdkUpdateCheck").stream().anyMatch(b -> b.contains("code\\\":\\\"1001")));
        assertEquals(1, appLog("sdkDownloadPatch").size());

        // consent; the app settings (isCheckUpdate 0) turn needMender off; the next start installs the patch
        startAgreed();
        await(() -> !Q1SpUtils.needMender());
        restartGame();
        await(() -> !appLog("sdkInstallPatchFailed").isEmpty());
        // under Robolectric the app's ClassLoader takes no dex: install result 16
        assertTrue(appLog("sdkInstallPatchFailed").get(0).contains("code\\\":\\\"16"));
        assertEquals(fetches + 1, server.requests("fetchpatch").size());
    }

    @Test
    public void menderPatchFetchesDownloadsParsesAndReports() throws Exception {
        endGame(); // the library alone, as another app uses it
        List<String> events = new Vector<>();
        PatchReporter reporter = new PatchReporter() {
            public void onUpdateCheck(ReportParams p) { events.add("check " + p.code); }
            public void onDownloadSucceed(ReportParams p) { events.add("download"); }
            public void onDownloadFailed(ReportParams p) { events.add("download failed"); }
            public void onParseSucceed(ReportParams p) { events.add("parse " + p.code); }
            public void onParseFailed(ReportParams p) { events.add("parse failed " + p.code); }
            public void onInstallSucceed(ReportParams p) { events.add("install " + p.code); }
            public void onInstallFailed(ReportParams p) { events.add("install failed " + p.code); }
        };
        server.setPatch(MenderManagerTest.patch("demo-2.apk", "{\"menderId\":\"demo\",\"patchVersionCode\":2,\"type\":[]}"));
        try {
            MenderPatch.init(RuntimeEnvironment.getApplication()).patchReporter(reporter).menderId("demo")
                    .baseVersion("1.0").debug(true).fetchPatch();
            await(() -> events.size() >= 3);
        } finally {
            server.setPatch(null);
        }
        System.out.println("reporter got " + events);
        assertEquals("[check 1001, download, parse 1]", new java.util.TreeSet<>(events).toString());

        // no patch on the server: only the check is reported
        MenderPatch.with().fetchPatch();
        await(() -> events.size() >= 4);
        idle();
        assertEquals("check 0", events.get(3));
        assertEquals(4, events.size());
    }
}
