package com.q1.sdk.floatview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.q1.sdk.floatview.floatball.FloatBall;
import com.q1.sdk.utils.ResUtils;

/**
 * 悬浮球：挂在 Activity 的 DecorView 上，可拖动，松手后吸附到最近的左右边缘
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
        ballView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (ball.getIcon() != null) {
            ballView.setImageBitmap(ball.getIcon());
        }
        ballView.setOnTouchListener(new BallTouchListener());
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
                    decorView.addView(ballView, createLayoutParams());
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
    public void setOrientation(final int resId) {
        final Bitmap icon = BitmapFactory.decodeResource(ResUtils.getResources(), resId);
        ball.setIcon(icon);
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

    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ball.getSize(), ball.getSize());
        int horizontal;
        int vertical;
        switch (ball.getPosition()) {
            case LEFT_TOP:
                horizontal = Gravity.LEFT;
                vertical = Gravity.TOP;
                break;
            case LEFT_CENTER:
                horizontal = Gravity.LEFT;
                vertical = Gravity.CENTER_VERTICAL;
                break;
            case RIGHT_TOP:
                horizontal = Gravity.RIGHT;
                vertical = Gravity.TOP;
                break;
            case RIGHT_CENTER:
                horizontal = Gravity.RIGHT;
                vertical = Gravity.CENTER_VERTICAL;
                break;
            case RIGHT_BOTTOM:
                horizontal = Gravity.RIGHT;
                vertical = Gravity.BOTTOM;
                break;
            case LEFT_BOTTOM:
            default:
                horizontal = Gravity.LEFT;
                vertical = Gravity.BOTTOM;
                break;
        }
        params.gravity = horizontal | vertical;
        params.topMargin = ball.getSize();
        params.bottomMargin = ball.getSize();
        return params;
    }

    private class BallTouchListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private float startTranslationX;
        private float startTranslationY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTranslationX = v.getTranslationX();
                    startTranslationY = v.getTranslationY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        moved = true;
                        v.setTranslationX(startTranslationX + dx);
                        v.setTranslationY(startTranslationY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        snapToEdge(v);
                    } else if (clickListener != null) {
                        clickListener.onFloatBallClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (moved) {
                        snapToEdge(v);
                    }
                    return true;
                default:
                    return false;
            }
        }

        private void snapToEdge(View v) {
            View parent = (View) v.getParent();
            if (parent == null) {
                return;
            }
            float centerX = v.getX() + v.getWidth() / 2f;
            if (centerX < parent.getWidth() / 2f) {
                v.setTranslationX(-v.getLeft());
            } else {
                v.setTranslationX(parent.getWidth() - v.getWidth() - v.getLeft());
            }
            float top = v.getTop() + v.getTranslationY();
            if (top < 0) {
                v.setTranslationY(-v.getTop());
            } else if (top > parent.getHeight() - v.getHeight()) {
                v.setTranslationY(parent.getHeight() - v.getHeight() - v.getTop());
            }
        }
    }
}
