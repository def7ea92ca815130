package com.q1.sdk.floatview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.q1.sdk.floatview.floatball.FloatBall;
import com.q1.sdk.utils.ResUtils;

/**
 * 悬浮球：挂在 Activity 的 DecorView 左下角，点击回调
 */
public class FloatBallView {

    public FloatBall ball;

    private Activity activity;
    private ImageView ballView;
    private FloatBallClickListener clickListener;

    public interface FloatBallClickListener {
        void onFloatBallClick();
    }

    public FloatBallView(Activity activity, FloatBall ball) {
        this.activity = activity;
        this.ball = ball;
        ballView = new ImageView(activity);
        ballView.setImageBitmap(ball.getIcon());
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onFloatBallClick();
            }
        });
        ball.setView(ballView);
    }

    /**
     * 显示悬浮球
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ballView.getParent() == null) {
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    decorView.addView(ballView, new FrameLayout.LayoutParams(ball.getSize(), ball.getSize(), Gravity.LEFT | Gravity.BOTTOM));
                }
                ballView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 隐藏悬浮球
     */
    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) ballView.getParent();
                if (parent != null) {
                    parent.removeView(ballView);
                }
            }
        });
    }

    /**
     * 更换悬浮球图标
     *
     * @param resId 图标资源id
     */
    public void setIcon(int resId) {
        final Bitmap icon = BitmapFactory.decodeResource(ResUtils.getResources(), resId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ballView.setImageBitmap(icon);
            }
        });
    }

    public void setOnFloatBallClickListener(FloatBallClickListener listener) {
        clickListener = listener;
    }
}
