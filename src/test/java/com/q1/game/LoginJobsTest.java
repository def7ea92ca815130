package com.q1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.R;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.dialog.AccountLoginWayDialog;
import com.q1.sdk.dialog.AccountRegisterDialog;
import com.q1.sdk.dialog.FindPasswordDialog;
import com.q1.sdk.dialog.LoadingDialog;
import com.q1.sdk.dialog.RegisterSuccessDialog;
import com.q1.sdk.dialog.ResetPasswordDialog;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Login, register, logout, switch account, find password and the open API, as a player taps them. */
public class LoginJobsTest extends GameHarness {
    /** A phone number the stand-in has not seen yet. */
    private static String phone() {
        return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** Taps and waits for the next LoginResult the game gets. */
    private void tapAndAwaitLogin(Dialog d, int id) {
        int before = game.received.size();
        tap(d, id);
        await(() -> lastLogin() != null && game.received.lastIndexOf(lastLogin()) >= before);
    }

    @Test
    public void guestLogin() {
        startAgreed();
        loginAsGuest();
        assertEquals(0, lastLogin().getResult());
        assertTrue(lastLogin().getUserInfo().isVisitor());
    }

    @Test
    public void registerThenAccountLoginAndItsRefusals() {
        startAgreed();
        String account = "player" + phone().substring(5);
        registerAccount(account, "secret123");
        assertEquals(0, lastLogin().getResult());
        assertEquals(account, lastLogin().getUserInfo().getUserName());
        assertTrue(lastLogin().getUserInfo().isNewUser());

        // the same account again: the register dialog's check and the backend refuse it
        Q1PlatformSDK.logout();
        Q1PlatformSDK.register();
        Dialog reg = dialog();
        assertTrue(reg instanceof AccountRegisterDialog);
        enter(reg, R.id.edit_username, account);
        ((LineEditText) reg.findViewById(R.id.edit_username)).getEditText().requestFocus();
        ((PasswordEditText) reg.findViewById(R.id.edit_password)).getPasswordEt().requestFocus();
        await(() -> "账号已存在".equals(toastText()));
        enter(reg, R.id.edit_password, "other123");
        tapAndAwaitLogin(reg, R.id.btn_account_register);
        assertEquals(1003, lastLogin().getResult());
        assertEquals("账号已存在", toastText());

        loginWithAccount(account, "secret123");
        assertEquals(0, lastLogin().getResult());
        assertEquals(account, lastLogin().getUserInfo().getUserName());
        assertFalse(lastLogin().getUserInfo().isVisitor());

        // wrong password and an empty field
        Q1PlatformSDK.logout();
        Dialog d = openLogin();
        tap(d, R.id.ll_account);
        enter(d, R.id.edit_username, account);
        enter(d, R.id.edit_password, "wrong123");
        tapAndAwaitLogin(d, R.id.btn_login);
        assertEquals(1002, lastLogin().getResult());
        assertEquals("密码错误", toastText());
        int requests = server.requests("login/account").size();
        enter(d, R.id.edit_password, "");
        tap(d, R.id.btn_login);
        assertEquals(game.getString(R.string.q1_enter_pass), toastText());
        assertEquals(requests, server.requests("login/account").size());
    }

    @Test
    public void doubleTapOnLoginLeavesNoLoadingShown() {
        startAgreed();
        Dialog d = openLogin();
        tap(d, R.id.ll_account);
        enter(d, R.id.edit_username, "nobody123");
        enter(d, R.id.edit_password, "wrong123");
        int before = game.received.size();
        d.findViewById(R.id.btn_login).performClick();
        d.findViewById(R.id.btn_login).performClick();
        await(() -> game.received.size() > before + 1);
        idle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof LoadingDialog && x.isShowing()));
    }

    @Test
    public void registerWithRecommendedAccount() {
        server.settings().addProperty("fillRandomPassword", 1);
        startAgreed();
        Q1PlatformSDK.register();
        Dialog reg = dialog();
        await(() -> !((LineEditText) reg.findViewById(R.id.edit_username)).getText().isEmpty());
        tap(reg, R.id.btn_account_register);
        await(() -> dialog() instanceof RegisterSuccessDialog);
        tapAndAwaitLogin(dialog(), R.id.btn_login);
        assertEquals(0, lastLogin().getResult());
        assertTrue(lastLogin().getUserInfo().getUserName().startsWith("q1"));
    }

    @Test
    public void phoneLoginWithCaptchaAndWrongCaptcha() {
        startAgreed();
        String phone = phone();
        Dialog d = openLogin();
        enter(d, R.id.edit_phone_number, phone);
        String code = captcha(d, R.id.btn_get_code, phone);
        enter(d, R.id.edit_code, code.equals("0000") ? "1111" : "0000");
        tapAndAwaitLogin(d, R.id.btn_login);
        assertEquals(1004, lastLogin().getResult());
        assertEquals("验证码错误", toastText());

        enter(d, R.id.edit_code, code);
        tapAndAwaitLogin(d, R.id.btn_login);
        assertEquals(0, lastLogin().getResult());
        assertEquals(phone, lastLogin().getUserInfo().getMobileNumber());
    }

    @Test
    public void oneKeyLoginThroughShanYan() {
        String phone = phone();
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
        startAgreed();
        Dialog d = openLogin();
        assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.iv_back).getVisibility());
        tapAndAwaitLogin(d, R.id.iv_back);
        assertEquals(0, lastLogin().getResult());
        assertEquals(phone, lastLogin().getUserInfo().getMobileNumber());
        assertFalse(server.requests("login/quickly").isEmpty());
    }

    @Test
    public void autoLoginWithStoredRefreshToken() throws Exception {
        startAgreed();
        loginAsGuest();
        UserInfo first = lastLogin().getUserInfo();
        restartGame();
        await(() -> com.q1.sdk.core.Q1SdkManager.getInstance().isInitialized());
        int refreshes = server.requests("tokens/action/refresh").size();
        Q1PlatformSDK.login();
        await(() -> lastLogin() != null);
        assertEquals(0, lastLogin().getResult());
        assertEquals(first.getUserId(), lastLogin().getUserInfo().getUserId());
        assertEquals(refreshes + 1, server.requests("tokens/action/refresh").size());
        assertFalse(dialog() instanceof AccountLoginWayDialog && dialog().isShowing());
    }

    @Test
    public void logoutClearsAndSwitchAccountShowsLogin() {
        startAgreed();
        loginAsGuest();
        Q1PlatformSDK.logout();
        assertEquals("", Q1SpUtils.getAccessToken());
        assertEquals("", Q1SpUtils.getRefreshToken());
        assertNull(com.q1.sdk.core.SdkManager.getInstance().getUserInfo());

        loginAsGuest();
        Q1PlatformSDK.switchAccount();
        assertEquals("", Q1SpUtils.getRefreshToken());
        assertTrue(dialog() instanceof AccountLoginWayDialog && dialog().isShowing());
    }

    /** A short screen shows about one row of the account list; the player scrolls to its end and back. */
    @Test
    @Config(qualifiers = "w640dp-h180dp")
    public void accountListKeepsDeleteOnOtherAccountsWhileScrolling() {
        startAgreed();
        loginAsGuest();
        registerAccount("player" + phone().substring(5), "secret123");
        registerAccount("player" + phone().substring(5), "secret123");
        Q1PlatformSDK.showUserCenter();
        idle();
        game.findViewById(R.id.ly_switch_login).performClick();
        ListView list = dialog().findViewById(R.id.listview_account);
        for (int step = 0; step < 8; step++) {
            list.scrollListBy(step < 4 ? 60 : -60);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertTrue(row.findViewById(R.id.tv_currentTv).getVisibility() == View.VISIBLE
                        || row.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void findPasswordThenLogin() {
        startAgreed();
        String phone = phone();
        Dialog d = openLogin();
        enter(d, R.id.edit_phone_number, phone);
        enter(d, R.id.edit_code, captcha(d, R.id.btn_get_code, phone));
        tapAndAwaitLogin(d, R.id.btn_login);
        Q1PlatformSDK.logout();

        d = openLogin();
        tap(d, R.id.ll_account);
        tap(d, R.id.tv_guest_login); // "forget password" on the account tab
        Dialog find = dialog();
        assertTrue(find instanceof FindPasswordDialog);
        enter(find, R.id.edit_phone, phone);
        enter(find, R.id.edit_code, captcha(find, R.id.btn_find_get_code, phone));
        tap(find, R.id.btn_phone_login);
        await(() -> dialog() instanceof ResetPasswordDialog);
        enter(dialog(), R.id.edit_pass, "newpass123");
        tapAndAwaitLogin(dialog(), R.id.btn_commit);
        assertEquals(0, lastLogin().getResult());
        assertEquals(phone, lastLogin().getUserInfo().getMobileNumber());
    }

    @Test
    public void openApiBindingPhone() {
        List<Object> got = new ArrayList<>();
        IQ1Callback<Object> cb = new IQ1Callback<Object>() {
            @Override public void onSuccess(Object o) { got.add(o); }
            @Override public void onError(int code, String msg) { got.add(code + " " + msg); }
        };
        startAgreed();
        Q1SdkOpenApi.requestCaptchaForBinding("13911112222", cb);
        assertEquals("-2 请先登录", got.get(0));

        loginAsGuest();
        String phone = phone();
        Q1SdkOpenApi.queryBindingPhone((IQ1Callback) cb);
        assertEquals(0, ((QueryPhoneModel) got.get(1)).getIsbindphone());
        Q1SdkOpenApi.requestCaptchaForBinding(phone, cb);
        await(() -> got.size() > 2);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), got.get(2));
        Q1SdkOpenApi.confirmBindingCaptcha(phone, "x" + server.lastCaptcha(phone), cb);
        await(() -> got.size() > 3);
        assertEquals("1004 验证码错误", got.get(3));
        Q1SdkOpenApi.confirmBindingCaptcha(phone, server.lastCaptcha(phone), cb);
        await(() -> got.size() > 4 && com.q1.sdk.core.SdkManager.getInstance().getUserInfo().isBindMobile());
        Q1SdkOpenApi.queryBindingPhone((IQ1Callback) cb);
        assertEquals(-1, ((QueryPhoneModel) got.get(got.size() - 1)).getIsbindphone());
    }
}
