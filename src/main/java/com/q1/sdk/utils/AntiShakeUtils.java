package com.q1.sdk.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防止重复点击
 */
public class AntiShakeUtils {

    private static final long INTERNAL_TIME = 1000L;

    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    /**
     * 同一个View在间隔时间内再次点击时为无效点击
     */
    public static boolean isInvalidClick(View target) {
        long now = System.currentTimeMillis();
        Long lastTime = lastClickTimes.get(target);
        if (lastTime != null && now - lastTime < INTERNAL_TIME) {
            return true;
        }
        lastClickTimes.put(target, now);
        return false;
    }
}
