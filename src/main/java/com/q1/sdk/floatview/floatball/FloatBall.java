package com.q1.sdk.floatview.floatball;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 悬浮球配置：大小和图标，由 FloatBallView 显示（位置目前只有左下）
 */
public class FloatBall {

    public enum Position {
        LEFT_BOTTOM
    }

    private int size;
    private Bitmap icon;
    /**
     * 显示悬浮球的View
     */
    private View view;

    public FloatBall(int size, Bitmap icon, Position position) {
        this.size = size;
        this.icon = icon;
    }

    public int getSize() {
        return size;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 隐藏悬浮球
     */
    public void hide() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }
}
