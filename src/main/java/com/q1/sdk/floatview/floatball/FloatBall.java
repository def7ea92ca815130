package com.q1.sdk.floatview.floatball;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 悬浮球配置：大小、图标和初始位置，由 FloatBallView 显示
 */
public class FloatBall {

    public enum Position {
        LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
    }

    private int size;
    private Bitmap icon;
    private Position position;
    /**
     * 显示悬浮球的View
     */
    private View view;

    public FloatBall(int size, Bitmap icon, Position position) {
        this.size = size;
        this.icon = icon;
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Position getPosition() {
        return position;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 隐藏悬浮球
     */
    public void hide() {
        if (view == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }
}
