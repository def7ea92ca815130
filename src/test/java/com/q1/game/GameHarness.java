package com.q1.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.q1.mender.patch.MenderPatch;
import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.ToutiaoHelper;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.ConfigHelper;
import com.q1.sdk.helper.PushHelper;
import com.q1.sdk.registry.ServiceRegistry;
import com.q1.sdk.report.ReportManager;
import com.q1.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The start of every job test: the stand-in backend, an SDK as new, the example game started
 * as a player starts it, and the player's taps on the SDK's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    /** The manifest's Q1_DEBUG: environment 4 signs and encrypts with it. */
    static final String KEY = "game-debug-key";
    protected static StubServer server;
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = StubServer.start(KEY, KEY);
        }
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** The SDK's singletons and registered services as new, for the next test's game. */
    @After
    public void resetSdk() throws Exception {
        for (Class<?> c : new Class<?>[]{Q1SdkManager.class, CallbackManager.class, ReportManager.class, PushHelper.class,
                Advertiser.class, AddictionManager.class, ToutiaoHelper.class, ConfigHelper.class, MenderPatch.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field services = ServiceRegistry.class.getDeclaredField("services");
        services.setAccessible(true);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) services.get(null)).entrySet()) {
            e.setValue(e.getValue().getClass().newInstance());
        }
    }

    /** Starts the game and agrees to the privacy policy, as a player does on the first start. */
    protected void startAgreed() {
        tap(dialog(), R.id.btn_agree);
        await(() -> Q1SdkManager.getInstance().isInitialized());
    }

    protected Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    protected void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the SDK's HTTP calls answer on other threads). */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
