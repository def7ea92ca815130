package com.q1.game;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.dialog.AddictionDialog;
import com.q1.sdk.dialog.AuthenticationDialog;
import com.q1.sdk.dialog.PayAuthenticationDialog;
import com.q1.sdk.dialog.BindPhoneDialog;
import com.q1.sdk.dialog.CaptchaBindDialog;
import com.q1.sdk.dialog.FindPasswordDialog;
import com.q1.sdk.dialog.NoticeDialog;
import com.q1.sdk.dialog.PasswordBindDialog;
import com.q1.sdk.dialog.PaymentMethodDialog;
import com.q1.sdk.dialog.EncounterProblemsDialog;
import com.q1.sdk.dialog.SetAccountDialog;
import com.q1.sdk.dialog.SetPasswordDialog;
import com.q1.sdk.dialog.WelcomeDialog;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.Result;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.SdkApi;
import com.q1.sdk.impl.ViewManager;
import com.q1.sdk.utils.Q1SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;

/** Real name, anti-addiction, guest upgrade and account security, pay. */
public class AccountSecurityPayJobsTest extends GameHarness {
    static final String ADULT_ID = "110101199003071234";

    @SuppressWarnings("unchecked")
    private <T extends Result> T last(Class<T> type) {
        for (int i = game.received.size() - 1; i >= 0; i--) {
            if (type.isInstance(game.received.get(i))) return (T) game.received.get(i);
        }
        return null;
    }

    private int count(Class<?> type) {
        return (int) game.received.stream().filter(type::isInstance).count();
    }

    private void waitLogins(int n) {
        await(() -> count(LoginResult.class) >= n);
        assertEquals(0, last(LoginResult.class).getResult());
    }

    private void phoneLogin(String phone) {
        int n = count(LoginResult.class);
        Dialog d = openLogin();
        tap(d, R.id.ll_phone);
        enter(d, R.id.edit_phone_number, phone);
        enter(d, R.id.edit_code, captcha(d, R.id.btn_get_code, phone));
        tap(d, R.id.btn_login);
        waitLogins(n + 1);
    }

    private String userId() {
        return SdkManager.getLoginService().getUserInfo().getUserId();
    }

    private PayParams payParams() {
        PayParams p = new PayParams();
        p.money = "6";
        p.orderItem = "gem60";
        p.orderNo = "G" + System.nanoTime();
        p.orderSign = "sign";
        p.roleId = "r1";
        p.serverId = 1;
        p.userId = userId();
        p.currencyType = "CNY";
        return p;
    }

    @Test
    public void realNameCheck() {
        startAgreed();
        loginAsGuest();
        assertEquals(0, Q1PlatformSDK.getIdAuth());
        Q1PlatformSDK.authentication();
        Dialog d = dialog();
        assertTrue(d instanceof AuthenticationDialog);
        enter(d, R.id.et_real_name, "张三");
        enter(d, R.id.et_id_card, ADULT_ID);
        tap(d, R.id.tv_authentication_confirm);
        await(() -> last(AuthResult.class) != null);
        assertEquals(0, last(AuthResult.class).getResult());
        assertTrue(last(AuthResult.class).getAge() >= 18);
        assertEquals("PATCH", server.requests("profile/bind/realname").get(0).method);
        await(() -> Q1PlatformSDK.getIdAuth() == 1);
    }

    @Test
    public void realNameWithExpiredSessionReportsFailure() {
        startAgreed();
        loginAsGuest();
        Q1SpUtils.saveRefreshToken("expired"); // the session ran out: the request's 401, then the refresh's own 401
        SdkApi.setAuthorization("expired");
        Q1PlatformSDK.authentication();
        Dialog d = dialog();
        enter(d, R.id.et_real_name, "张三");
        enter(d, R.id.et_id_card, ADULT_ID);
        tap(d, R.id.tv_authentication_confirm);
        await(() -> last(AuthResult.class) != null);
        assertEquals(401, last(AuthResult.class).getResult());
    }

    @Test
    public void antiAddictionForMinor() {
        server.settings().addProperty("preventionAddiction", 1);
        startAgreed();
        // the stand-in's rule: minors play Friday to Sunday, 20:00 to 21:00 only
        server.setClock(Clock.fixed(Instant.parse("2026-12-11T20:30:00Z"), ZoneOffset.UTC)); // a Friday
        try {
            loginAsGuest(); // a visitor has no real name: the backend treats it as a minor
            tap(dialog(), R.id.tv_next_time); // VisitorUpgradeDialog: upgrade next time
            await(() -> dialog() instanceof WelcomeDialog); // the remaining time is shown to the player
            assertTrue(((TextView) dialog().findViewById(R.id.tv_welcome)).getText().toString().contains("30分钟"));

            server.setClock(Clock.fixed(Instant.parse("2026-12-10T10:00:00Z"), ZoneOffset.UTC)); // a Thursday
            Q1PlatformSDK.logout();
            loginAsGuest();
            tap(dialog(), R.id.tv_next_time);
            await(() -> dialog() instanceof AddictionDialog);
            TextView content = dialog().findViewById(R.id.tv_content);
            assertTrue(content.getText().toString().contains("未成年人"));
            assertEquals("", Q1SpUtils.getAccessToken()); // forced logout
        } finally {
            server.setClock(Clock.systemDefaultZone());
            AddictionManager.getInstance().stopSchedule();
        }
    }

    @Test
    public void accountSecurity() {
        String phone = "13900000001", phone2 = "13900000004";
        startAgreed();
        phoneLogin(phone);
        // a phone account without password is asked to set one
        Dialog d = dialog();
        assertTrue(d instanceof SetPasswordDialog);
        assertFalse(SdkManager.getLoginService().getUserInfo().isPassWord());
        enter(d, R.id.edit_pass, "first123");
        tap(d, R.id.btn_commit);
        await(() -> !server.requests("profile/change/pwd").isEmpty());
        await(() -> SdkManager.getLoginService().getUserInfo().isPassWord());
        // forgot password, "need help": EncounterProblemsDialog
        Q1PlatformSDK.logout();
        d = openLogin();
        tap(d, R.id.ll_account);
        enter(d, R.id.edit_username, phone);
        tap(d, R.id.tv_guest_login);
        assertTrue(dialog() instanceof FindPasswordDialog);
        tap(dialog(), R.id.tv_problem);
        assertTrue(dialog() instanceof EncounterProblemsDialog);

        // BindPhoneDialog and SetAccountDialog have no caller in the SDK: shown here by its dialog manager
        registerAccount("payjobs2", "secret123");
        ((ViewManager) SdkManager.getSdkFacade()).pushDialog(new BindPhoneDialog());
        d = dialog();
        enter(d, R.id.edit_phone, phone2);
        String code = captcha(d, R.id.btn_request_code, phone2);
        enter(d, R.id.edit_code, code);
        tap(d, R.id.btn_bind);
        await(() -> SdkManager.getLoginService().getUserInfo().isBindMobile());
        SdkManager.getSdkFacade().showSetAccount(code);
        d = dialog();
        assertTrue(d instanceof SetAccountDialog);
        enter(d, R.id.edit_username, "payjobs3");
        enter(d, R.id.edit_password, "third123");
        tap(d, R.id.btn_confirm);
        await(() -> "payjobs3".equals(SdkManager.getLoginService().getUserInfo().getUserName()));
    }

    /** A guest who pays meets NoticeDialog (visitorPay 2): bind to an account first. */
    private Dialog guestPays() {
        Q1PlatformSDK.logout();
        loginAsGuest();
        assertTrue(SdkManager.getLoginService().getUserInfo().isVisitor());
        Q1PlatformSDK.pay(payParams());
        assertTrue(dialog() instanceof NoticeDialog);
        return dialog();
    }

    @Test
    public void guestBindsAccount() {
        String phone = "13900000002";
        server.settings().addProperty("visitorPay", 2);
        startAgreed();
        registerAccount("payjobs4", "secret123");
        Q1PlatformSDK.logout();
        phoneLogin(phone);
        Dialog d = guestPays();
        // an account that does not exist is refused with its message
        enter(d, R.id.et_account, "nobody99");
        tap(d, R.id.btn_binding);
        await(() -> ((TextView) d.findViewById(R.id.tv_tip)).getText().length() > 0);
        // the phone account: bound phone, so the bind goes by captcha
        enter(d, R.id.et_account, phone);
        tap(d, R.id.btn_binding);
        await(() -> dialog() instanceof CaptchaBindDialog);
        Dialog c = dialog();
        enter(c, R.id.edit_code, captcha(c, R.id.btn_get_code, phone));
        tap(c, R.id.btn_phone_binder);
        await(() -> last(BindingResult.class) != null);
        assertEquals(0, last(BindingResult.class).getResult());
        await(() -> phone.equals(SdkManager.getLoginService().getUserInfo().getMobileNumber()));

        // an account without phone: the bind goes by its password; a wrong one is refused
        Dialog d2 = guestPays();
        enter(d2, R.id.et_account, "payjobs4");
        tap(d2, R.id.btn_binding);
        await(() -> dialog() instanceof PasswordBindDialog);
        Dialog p = dialog();
        int n = count(BindingResult.class);
        enter(p, R.id.edit_pass, "wrong123");
        tap(p, R.id.btn_bind);
        await(() -> count(BindingResult.class) > n);
        assertEquals(1002, last(BindingResult.class).getResult());
        enter(p, R.id.edit_pass, "secret123");
        tap(p, R.id.btn_bind);
        await(() -> count(BindingResult.class) > n + 1);
        assertEquals(0, last(BindingResult.class).getResult());
        await(() -> "payjobs4".equals(SdkManager.getLoginService().getUserInfo().getUserName()));
    }

    @Test
    public void payCreatesOrderAndReportsUnpaid() {
        server.settings().addProperty("payAuthenticate", 2);
        startAgreed();
        phoneLogin("13900000003");
        // the device has Alipay, so the SDK creates the order itself
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        PayParams p = payParams();
        Q1PlatformSDK.pay(p);
        // real-name gate: no real name yet
        Dialog d = dialog();
        assertTrue(d instanceof PayAuthenticationDialog);
        tap(d, R.id.tv_authentication_cancel); // "pay directly"
        d = dialog();
        assertTrue(d instanceof PaymentMethodDialog);
        tap(d, R.id.ll_alipay);
        await(() -> last(PaymentResult.class) != null);
        assertEquals(p.orderNo, server.requests("MOrderAdd").get(0).params().get("OrderNO"));
        assertTrue(last(PaymentResult.class).getResult() != 0);
        assertNotNull(last(PaymentResult.class).getMessage());

        // only when the billing side answers paid does the order open the cashier, whose close reports paid
        server.setPaid(true);
        try {
            int n = count(PaymentResult.class);
            Q1PlatformSDK.pay(payParams());
            tap(dialog(), R.id.tv_authentication_cancel);
            tap(dialog(), R.id.ll_alipay);
            await(() -> server.requests("MOrderAdd").size() == 2);
            Intent cashier = null;
            while (cashier == null) {
                idle();
                cashier = shadowOf(game).getNextStartedActivity();
            }
            assertEquals(FreeActivity.class.getName(), cashier.getComponent().getClassName());
            Robolectric.buildActivity(FreeActivity.class, cashier).setup().destroy();
            await(() -> count(PaymentResult.class) > n);
            assertEquals(0, last(PaymentResult.class).getResult());
        } finally {
            server.setPaid(false);
        }
    }

    @Test
    public void payPageReadsItemWithAmpersand() throws Exception {
        server.settings().addProperty("payAuthenticate", 2);
        startAgreed();
        phoneLogin("13900000005");
        PayParams p = payParams();
        p.orderItem = "gem 60&more";
        Q1PlatformSDK.pay(p);
        tap(dialog(), R.id.tv_authentication_cancel);
        tap(dialog(), R.id.ll_alipay); // no Alipay on the device: the H5 cashier opens with the pay parameters
        String url = shadowOf(game).getNextStartedActivity().getStringExtra("url").replaceFirst("\\?", "/?"); // as a browser asks for it
        String page = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        assertTrue(page, page.contains("商品: gem 60&more"));
    }
}
