package com.q1.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.dialog.RuleDescriptionDialog;
import com.q1.sdk.dialog.WalletDetailsDialog;
import com.q1.sdk.dialog.WalletWithdrawDialog;
import com.q1.sdk.dialog.WithdrawalDialog;
import com.q1.sdk.dialog.WithdrawalRecordDialog;
import com.q1.sdk.entity.EventParams;

import org.junit.Test;

import java.io.File;

/** User center, red packet and float ball. */
public class UserCenterJobsTest extends GameHarness {
    static final int WORLD = 7;

    private String text(int id) {
        TextView view = game.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private View userCenter() {
        idle();
        return game.getFragmentManager().findFragmentByTag("UserCenterFragment") == null ? null
                : game.getFragmentManager().findFragmentByTag("UserCenterFragment").getView();
    }

    /** The game reports the chosen server and role, as it does after the player picks them; the SDK learns of the red packet. */
    private void selectServer(int world, String role) {
        Q1PlatformSDK.trackSelectServer(new EventParams.Builder().serverId(world).roleId(role).roleName("hero").build());
        await(() -> SpUtils.getBoolean("q1_redpacket_isexist"));
    }

    @Test
    public void userCenterShowsTheLoggedInUser() {
        startAgreed();
        loginAsGuest();
        String name = lastLogin().getUserInfo().getUserName();
        int refreshed = server.requests("refresh").size();
        Q1PlatformSDK.showUserCenter();
        assertNotNull(userCenter());
        Q1PlatformSDK.showUserCenter(); // opened again while shown: still one user center, one tap closes it
        await(() -> server.requests("refresh").size() > refreshed);
        idle();
        assertTrue(text(R.id.tv_name), text(R.id.tv_name).endsWith(name));
        game.findViewById(R.id.view_close).performClick();
        assertNull(userCenter());
    }

    @Test
    public void userCenterOpensBeforeTheUserInfoIsRead() throws Exception {
        startAgreed();
        loginAsGuest();
        String name = lastLogin().getUserInfo().getUserName();
        // the next start keeps the session but finds no saved user info
        new File(game.getDir("q1sdk", Context.MODE_PRIVATE), "userinfo.cache").delete();
        restartGame();
        await(() -> Q1SdkManager.getInstance().isInitialized());
        Q1PlatformSDK.showUserCenter();
        assertNotNull(userCenter());
        await(() -> text(R.id.tv_name).endsWith(name));
    }

    @Test
    public void redPacketReceiveWithdrawAndRecords() {
        int packet = server.addRedPacket(WORLD, 1.5, 5);
        startAgreed();
        loginAsGuest();
        selectServer(WORLD, "42");
        Q1PlatformSDK.showUserCenter();
        await(() -> text(R.id.tv_pool_amount).contains("6.5"));

        // one tap receives every open task; the wallet shows the sum
        game.findViewById(R.id.tv_onekey_receive).performClick();
        await(() -> text(R.id.tv_my_money).startsWith("6.5"));

        // wallet details list the rewards
        game.findViewById(R.id.tv_my_money).performClick();
        Dialog details = dialog();
        assertTrue(details instanceof WalletDetailsDialog);
        await(() -> ((RecyclerView) details.findViewById(R.id.record_recycler)).getAdapter().getItemCount() == 2);

        // withdraw: bind Alipay first, then withdraw 5 to it
        tap(details, R.id.tv_withdrawal);
        Dialog withdrawal = dialog();
        assertTrue(withdrawal instanceof WithdrawalDialog);
        await(() -> text(withdrawal, R.id.tv_total_price).startsWith("6.5"));
        tap(withdrawal, R.id.ll_alipay);
        await(() -> text(withdrawal, R.id.tv_zfb_account).startsWith("alipay_"));
        tap(withdrawal, R.id.ll_alipay);
        Dialog toAlipay = dialog();
        assertTrue(toAlipay instanceof WalletWithdrawDialog);
        RecyclerView amounts = toAlipay.findViewById(R.id.recycler);
        await(() -> amounts.getAdapter().getItemCount() == 4);
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1000, 1000);
        amounts.getChildAt(1).performClick();
        tap(toAlipay, R.id.tv_tx);
        await(() -> server.requests("redpacket/withdraw").stream().anyMatch(r -> r.path.endsWith("redpacket/withdraw")));
        assertTrue(server.requests("redpacket/withdraw").stream().anyMatch(r -> r.path.endsWith("redpacket/withdraw")
                && r.body.equals("{\"redpacketid\":" + packet + ",\"amount\":5.0,\"withdrawtype\":2}")));

        // the record shows the withdrawal
        Q1PlatformSDK.showUserCenter();
        idle();
        game.findViewById(R.id.tv_withdrawal).performClick();
        tap(dialog(), R.id.tv_record);
        Dialog records = dialog();
        assertTrue(records instanceof WithdrawalRecordDialog);
        await(() -> ((RecyclerView) records.findViewById(R.id.record_recycler)).getAdapter().getItemCount() == 1);

        // the activity's rules
        Q1PlatformSDK.showUserCenter();
        idle();
        game.findViewById(R.id.tv_rule).performClick();
        assertTrue(dialog() instanceof RuleDescriptionDialog);
    }

    @Test
    public void floatBallShownAfterServerChoiceTapOpensUserCenter() {
        server.addRedPacket(WORLD + 1, 1);
        startAgreed();
        loginAsGuest();
        selectServer(WORLD + 1, "44");
        assertNotNull(ball());

        // the player turns the device: the game hands on its new configuration, the ball keeps its red-packet icon
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Drawable icon = ((ImageView) ball()).getDrawable();
        game.onConfigurationChanged(landscape);
        assertSame(icon, ((ImageView) ball()).getDrawable());

        View ball = ball();
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNotNull(userCenter());
        assertNull(ball());
        await(() -> !text(R.id.tv_count_down).isEmpty()); // the player sees the red packet's countdown

        // the game attached its window at start; closing the user center brings the ball back, detaching hides it
        game.findViewById(R.id.view_close).performClick();
        idle();
        assertNotNull(ball());
        Q1PlatformSDK.onDetachedFromWindow();
        idle();
        assertNull(ball());
    }

    /** The float ball: an ImageView the SDK puts straight on the game's decor view. */
    private View ball() {
        idle();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }
}
