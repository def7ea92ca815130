package com.q1.mender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.mender.callback.MenderLoadCallback;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.core.Mender;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.parser.impl.SoParser;
import com.q1.mender.util.MenderFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** A patch file parsed by MenderManager, then installed by MenderManager.init. */
@RunWith(RobolectricTestRunner.class)
public class MenderManagerTest {
    private static final String ID = "q1sdk";
    private static final byte[] DEX = "dex-bytes".getBytes();
    private static final byte[] RES = "res-bytes".getBytes();
    private static final byte[] SO = "so-bytes".getBytes();
    private Application app;
    private File patchDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the library keeps process-wide singletons; start each test from a fresh process state
        Field pm = PatchManager.class.getDeclaredField("sInstance");
        pm.setAccessible(true);
        pm.set(null, null);
        Field cache = Mender.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        patchDir = new File(app.getApplicationInfo().dataDir, "mender/patch-27db867e");
        assertEquals(0, install()); // no patch yet: no callback
    }

    /** Zip of package_info + entries (name, bytes; null bytes = directory entry), DES-encrypted. */
    public static File patch(String name, String info, Object... entries) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("assets/package_info"));
            zos.write(info.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length; i += 2) {
                zos.putNextEntry(new ZipEntry((String) entries[i]));
                if (entries[i + 1] != null) zos.write((byte[]) entries[i + 1]);
            }
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("12345678".getBytes())));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), cipher.doFinal(zip.toByteArray()));
        return file;
    }

    public static String info(int version, String types) {
        return "{\"menderId\":\"" + ID + "\",\"patchVersionCode\":" + version + ",\"type\":[" + types + "]}";
    }

    private final ParseResult[] parsed = new ParseResult[1];

    private int parse(File file) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        int[] code = {0};
        MenderManager.onPatchReceived(app, ID, file, new MenderParseCallback() {
            public void onSuccess(ParseResult r) { parsed[0] = r; code[0] = r.getCode(); latch.countDown(); }
            public void onFailure(int c, String m) { code[0] = c; latch.countDown(); }
        });
        assertTrue("no parse callback", latch.await(10, TimeUnit.SECONDS));
        return code[0];
    }

    private int install() {
        int[] code = {0};
        MenderManager.init(app, ID, new MenderLoadCallback() {
            public void onSuccess(PatchResult r) { code[0] = r.getCode(); }
            public void onFailure(int c, String m) { code[0] = c; }
        });
        return code[0];
    }

    @Test
    public void parsesPatchFileIntoItsParts() throws Exception {
        File file = patch("p1.apk", info(3, "\"dex\",\"res\",\"so\""), "patch.dex", DEX, "resources.apk", RES,
                "jni/", null, "jni/armeabi-v7a/", null, "jni/armeabi-v7a/libfoo.so", SO);

        assertEquals(1, parse(file));
        assertEquals(3, parsed[0].getPatchInfo().getPatchVersionCode());
        assertArrayEquals(DEX, Files.readAllBytes(new File(patchDir, "dex/patch.dex").toPath()));
        assertArrayEquals(RES, Files.readAllBytes(new File(patchDir, "res/resources.apk").toPath()));
        assertArrayEquals(SO, Files.readAllBytes(new File(patchDir, "so/jni/armeabi-v7a/libfoo.so").toPath()));
        assertTrue(new File(patchDir.getParentFile(), ".menderInfo").length() > 0);
    }

    @Test
    public void initInstallsTheParsedPatchAndKeepsItsResult() throws Exception {
        assertEquals(1, parse(patch("p1.apk", info(1, "\"dex\""), "patch.dex", DEX)));

        // Robolectric's app ClassLoader is no BaseDexClassLoader, so dex injection reports code 16
        assertEquals(16, install());
        PatchResult loaded = MenderManager.getLoadedPatchResult(ID);
        assertEquals(16, loaded.getCode());
        assertEquals(ID, loaded.getMenderId());
        assertNotNull(loaded.getMessage());
    }

    @Test
    public void badPatchFilesGetTheirFailureCode() throws Exception {
        assertEquals(3, parse(new File(app.getCacheDir(), "absent.apk")));
        assertEquals(4, parse(patch("p.zip", info(1, "\"dex\""), "patch.dex", DEX)));
        File plain = new File(app.getCacheDir(), "plain.apk");
        Files.write(plain.toPath(), "not a patch".getBytes());
        assertEquals(5, parse(plain));
        assertEquals(10, parse(patch("nodex.apk", info(1, "\"dex\""))));
        assertEquals(11, parse(patch("nores.apk", info(1, "\"res\""))));
        assertEquals(6, parse(patch("badinfo.apk", "not json")));
        // parts that can't be read or aren't there are no patch
        assertNull(new SoParser().parse(app, plain, "patch-x"));
        assertFalse(MenderFileUtils.isLegalPatch(plain.getPath(), ".dex"));
        assertFalse(MenderFileUtils.isLegalPatch(new File(app.getCacheDir(), "absent.dex").getPath(), ".dex"));
    }

    @Test
    public void storedPatchRejectsRepeatsAndOlderVersions() throws Exception {
        File v2 = patch("v2.apk", info(2, ""));
        assertEquals(1, parse(v2));
        assertEquals(8, parse(v2));
        assertEquals(9, parse(patch("v1.apk", info(1, ""))));
    }

    @Test
    public void installReportsTheFailingPart() throws Exception {
        assertEquals(1, parse(patch("r.apk", info(1, "\"res\""), "resources.apk", RES)));
        assertEquals(14, install());
        assertEquals(1, parse(patch("s.apk", info(2, "\"so\""), "jni/armeabi-v7a/libfoo.so", SO)));
        assertEquals(22, install());
    }
}
