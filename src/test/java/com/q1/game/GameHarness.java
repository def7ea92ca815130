package com.q1.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.patch.MenderPatch;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.ToutiaoHelper;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.dialog.AccountLoginWayDialog;
import com.q1.sdk.dialog.AccountRegisterDialog;
import com.q1.sdk.entity.LoginResult;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Collections;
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
    private ActivityController<? extends GameActivity> controller;

    private static JsonObject settings;

    @Before
    public void startGame() throws Exception {
        startServer();
        play(Robolectric.buildActivity(GameActivity.class));
    }

    protected static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(KEY, KEY);
            settings = server.settings().deepCopy();
        }
    }

    /** Starts the game's Activity; after the test the player closes it. */
    protected void play(ActivityController<? extends GameActivity> activity) {
        controller = activity.setup();
        game = controller.get();
    }

    @After
    public void endGame() throws Exception {
        // answers still on their way reach the game before it closes, not a later test's (a page's timer restarts on them)
        for (int n = -1; n != server.requests("").size(); Thread.sleep(250), idle()) {
            n = server.requests("").size();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        resetSdk();
    }

    /** The stand-in's app settings as they were before the test changed them. */
    @After
    public void restoreSettings() {
        server.settings().keySet().clear();
        for (String k : settings.keySet()) server.settings().add(k, settings.get(k));
    }

    /**
     * The SDK's singletons and registered services as new, for the next test's game; then the common
     * library's prefs and toasts, which belong to this test's application (after the services, whose
     * constructors read them).
     */
    public void resetSdk() throws Exception {
        clearStatics(Q1SdkManager.class, CallbackManager.class, ReportManager.class, PushHelper.class, Advertiser.class,
                AddictionManager.class, ToutiaoHelper.class, ConfigHelper.class, MenderPatch.class, PatchManager.class);
        Field services = ServiceRegistry.class.getDeclaredField("services");
        services.setAccessible(true);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) services.get(null)).entrySet()) {
            e.setValue(e.getValue().getClass().newInstance());
        }
        clearStatics(SpUtils.class, ToastUtils.class);
    }

    private static void clearStatics(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Agrees to the privacy policy, as a player does on the first start; waits for the app settings. */
    protected void startAgreed() {
        tap(dialog(), R.id.btn_agree);
        await(() -> Q1SdkManager.getInstance().isInitialized() && ConfigHelper.config != null);
    }

    protected Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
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

    /** Starts the game again as a new process would: the SDK as new, its prefs and files kept. */
    protected void restartGame() throws Exception {
        resetSdk();
        play(Robolectric.buildActivity(GameActivity.class));
    }

    /** The last LoginResult the game got, or null. */
    protected LoginResult lastLogin() {
        for (int i = game.received.size() - 1; i >= 0; i--) {
            if (game.received.get(i) instanceof LoginResult) return (LoginResult) game.received.get(i);
        }
        return null;
    }

    /** Opens the login dialog (the player has granted storage and phone state before) and waits for it. */
    protected Dialog openLogin() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Q1PlatformSDK.login();
        await(() -> dialog() instanceof AccountLoginWayDialog && dialog().isShowing());
        return dialog();
    }

    /** Logs in as a visitor (after startAgreed): login(), the visitor button, the game's onLoginCallback. */
    protected void loginAsGuest() {
        int before = game.received.size();
        tap(openLogin(), R.id.tv_guest_login);
        await(() -> lastLogin() != null && game.received.lastIndexOf(lastLogin()) >= before);
    }

    /** Types into a field, also into the SDK's composite inputs (LineEditText, PasswordEditText...): their EditText. */
    protected void enter(Dialog d, int id, String text) {
        View v = d.findViewById(id);
        ArrayDeque<View> todo = new ArrayDeque<>(Collections.singleton(v));
        while (!(v instanceof EditText) && !todo.isEmpty()) {
            v = todo.poll();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        ((TextView) v).setText(text);
    }

    /** Makes an account through register() and its dialog; the game gets onLoginCallback 0 for it (after startAgreed). */
    protected void registerAccount(String account, String password) {
        int before = game.received.size();
        Q1PlatformSDK.register();
        await(() -> dialog() instanceof AccountRegisterDialog);
        Dialog d = dialog();
        enter(d, R.id.edit_username, account);
        enter(d, R.id.edit_password, password);
        tap(d, R.id.btn_account_register);
        await(() -> lastLogin() != null && game.received.lastIndexOf(lastLogin()) >= before);
    }

    /** Logs in with an existing account: login(), the account tab, account and password, login. */
    protected void loginWithAccount(String account, String password) {
        int before = game.received.size();
        Dialog d = openLogin();
        tap(d, R.id.ll_account);
        enter(d, R.id.edit_username, account);
        enter(d, R.id.edit_password, password);
        tap(d, R.id.btn_login);
        await(() -> lastLogin() != null && game.received.lastIndexOf(lastLogin()) >= before);
    }

    /** The text of the SDK's latest toast (Q1ToastUtils shows it in its own view), or null. */
    protected static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.tv_hint)).getText());
    }

    /** Taps the button that sends phone a captcha; returns the code the stand-in made for this request. */
    protected String captcha(Dialog d, int button, String phone) {
        int sent = server.requests("captchas/action/send").size();
        tap(d, button);
        await(() -> server.requests("captchas/action/send").size() > sent);
        return server.lastCaptcha(phone);
    }
}
