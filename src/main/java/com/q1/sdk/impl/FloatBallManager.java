/*
 * Owns one floating ball view over the game activity. createFloatBall builds a 50 dp ball showing
 * the company icon at the left bottom and wires its click handler, and every other method does
 * nothing until it has run. A click opens the user center and hides the ball, first selecting tab
 * index 1 when the red-packet preference flag is set. Both lifecycle hooks hide the ball rather
 * than show it.
 */
package com.q1.sdk.impl;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.floatview.FloatBallView;
import com.q1.sdk.floatview.floatball.FloatBall;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.manager.FloatBallService;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.DensityUtil;
import com.q1.sdk.utils.ResUtils;

public class FloatBallManager implements FloatBallService {
    public static final String TAG = "FloatBallManger";
    private FloatBallView floatView;
    private FloatBall ball;

    @Override
    public void onCreate() {
        Log.d(TAG, "ball hide ");
        if (floatView == null) {
            return;
        }
        if (floatView.ball == null) {
            return;
        }
        floatView.ball.hide();
    }

    @Override
    public void setIcon(int resId) {
        if (floatView==null) {
            return;
        }
        floatView.setIcon(resId);
    }

    @Override
    public void createFloatBall(Activity activity) {
        // dip2px converts 50 dp to pixels for the activity's display density.
        int diameter = DensityUtil.dip2px(activity, 50);
        ball = new FloatBall(diameter, BitmapFactory.decodeResource(ResUtils.getResources(), getConfigProvider().getCompanyIconRes(), null), FloatBall.Position.LEFT_BOTTOM);
        floatView = new FloatBallView(activity, ball);
        // Must run after floatView is assigned, because setClickListener returns early while
        // floatView is null.
        setClickListener();
    }

    @Override
    public void showFloatBall() {
        Log.d(TAG, "showFloatBall ");
        if (floatView == null) {
            return;
        }
        floatView.show();
    }

    @Override
    public void onResume() {
        if (floatView == null) {
            return;
        }
        floatView.hide();
    }

    @Override
    public void setClickListener() {
        if (floatView == null) {
            return;
        }
        floatView.setOnFloatBallClickListener(new FloatBallView.FloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                // The tab index is stored before showUserCenter runs; when the flag is false,
                // nothing here resets an earlier value.
                if (SpUtils.getBoolean("q1_redpacket_isexist", false)) {
                    SpUtils.putInt("q1_tab_index", 1);
                }
                getSdkFacade().showUserCenter();
                hideFloatBall();
            }
        });

    }

    @Override
    public void hideFloatBall() {
        if (floatView == null) {
            return;
        }
        floatView.hide();
    }

    private ConfigProvider getConfigProvider() {
        return SdkManager.getConfigProvider();
    }

    private SdkFacade getSdkFacade() {
        return SdkManager.getSdkFacade();
    }
}
