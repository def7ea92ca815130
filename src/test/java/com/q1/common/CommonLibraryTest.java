package com.q1.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.q1.common.http.callback.BaseResponseCallback;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.log.Logger;
import com.q1.common.util.HttpUtils;
import com.q1.common.util.MetaUtils;
import com.q1.common.util.SpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Common library init, HttpUtils against a loopback server, download, Logger file. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {
    private HttpServer server;
    private String base;
    private Application app;

    static class User { String name; int age; }

    static class Str extends StringResponseCallback {
        String body; int code; Throwable error; boolean done;
        public void onSuccess(String r) { body = r; }
        public void onFailure(int c, Throwable t) { code = c; error = t; }
        public void onFinish() { done = true; }
    }

    static class Rec<T> extends BaseResponseCallback<T> {
        T body; int code; boolean done;
        public void onSuccess(T r) { body = r; }
        public void onFailure(int c, Throwable t) { code = c; }
        public void onFinish() { done = true; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            reply(ex, 200, (ex.getRequestMethod() + " " + (q == null ? "" : q) + read(ex.getRequestBody())).getBytes());
        });
        server.createContext("/user", ex -> reply(ex, 200, read(ex.getRequestBody()).getBytes()));
        server.createContext("/missing", ex -> reply(ex, 404, "no such page".getBytes()));
        server.createContext("/busy", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
        server.createContext("/file", ex -> reply(ex, 200, new byte[300_000]));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Pumps the main looper (where the library posts its callbacks) until cond holds. */
    private static void await(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void initMakesPrefsAndMetaReady() throws Exception {
        Field sp = SpUtils.class.getDeclaredField("sPreferences");
        sp.setAccessible(true);
        sp.set(null, null);
        Bundle meta = new Bundle();
        meta.putString("Q1_APPID", "1001");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        new AndroidLibrary.Builder().logLevel(Logger.LOG_LEVEL_INFO).build().init(app);

        SpUtils.putString("k", "v");
        assertEquals("v", app.getSharedPreferences("q1sdk.cache", 0).getString("k", null));
        assertEquals("1001", MetaUtils.getString("Q1_APPID"));
        assertEquals(7, MetaUtils.getInt("missing", 7));
    }

    @Test
    public void httpCallbacksGetTheParsedBody() throws Exception {
        Str get = new Str();
        HttpUtils.get(base + "/echo", params("a", 1), get);
        Str post = new Str();
        HttpUtils.post(base + "/echo", params("b", "x"), params("X-Test", "1"), post);
        Rec<User> json = new Rec<User>() {};
        HttpUtils.postJson(base + "/user", params("name", "ann", "age", 7), json);
        await(() -> get.done && post.done && json.done);

        assertEquals("GET a=1", get.body);
        assertEquals("POST b=x", post.body);
        assertEquals("ann", json.body.name);
        assertEquals(7, json.body.age);
    }

    @Test
    public void httpFailuresReachOnFailureWithTheirCode() throws Exception {
        Str notFound = new Str();
        HttpUtils.get(base + "/missing", null, notFound);
        Rec<User> unparsable = new Rec<User>() {};
        HttpUtils.get(base + "/echo", null, unparsable);
        Str refused = new Str();
        HttpUtils.post("http://127.0.0.1:1/none", params("a", 1), refused);
        Str busy = new Str();
        HttpUtils.get(base + "/busy", null, busy);
        await(() -> notFound.done && unparsable.done && refused.done && busy.done);

        assertEquals(404, notFound.code);
        assertEquals("no such page", notFound.error.getMessage());
        assertEquals(-1, unparsable.code);
        assertEquals(-10, refused.code);
        assertEquals(503, busy.code);
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        File target = new File(app.getCacheDir(), "dl/sub/patch.apk");
        final int[] state = {-1, 0};  // last progress, 1 = success, 2 = failure
        HttpUtils.download(base + "/file", target.getAbsolutePath(), new DownloadCallback() {
            public void onProgressUpdate(int p) { state[0] = p; }
            public void onSuccess() { state[1] = 1; }
            public void onFailure(Throwable t) { state[1] = 2; }
        });
        await(() -> state[1] != 0);
        assertEquals(1, state[1]);
        assertEquals(100, state[0]);
        assertEquals(300_000, target.length());

        state[1] = 0;
        HttpUtils.download(base + "/missing", target.getAbsolutePath(), new DownloadCallback() {
            public void onProgressUpdate(int p) { }
            public void onSuccess() { state[1] = 1; }
            public void onFailure(Throwable t) { state[1] = 2; }
        });
        await(() -> state[1] != 0);
        assertEquals(2, state[1]);
    }

    @Test
    public void loggerKeepsTheLastLinesInItsFile() throws Exception {
        File log = new File(app.getFilesDir(), "logs/q1.log");
        Logger logger = new Logger.Builder().tag("T").needDiskCache(true)
                .cacheFilePath(log.getAbsolutePath()).maxCacheLine(3).build();
        for (int i = 1; i <= 10; i++) logger.i("line" + i);

        await(() -> new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("line10"));
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" I/T: line8"));
        assertTrue(lines.get(2), lines.get(2).endsWith(" I/T: line10"));
    }
}
