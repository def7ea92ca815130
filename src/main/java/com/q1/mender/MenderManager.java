/*
 * Provides static entry points that route each call, by key, to the Mender instance returned by
 * Mender.with. init and onPatchReceived first store the caller's callback in CallbackMgr under
 * that key, so results dispatched by mender id can reach it. uninstall leaves the stored callbacks
 * in place.
 */
package com.q1.mender;

import android.content.Context;

import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.callback.MenderLoadCallback;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.core.Mender;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.helper.ResHelper;

import java.io.File;

public class MenderManager {

    /**
     * 获取已加载的 Patch 信息
     */
    public static PatchResult getLoadedPatchResult(String key) {
        return Mender.with(key).getLoadedPatchResult(key);
    }

    public static ResHelper getResHelper(String key) {
        return Mender.with(key).getResHelper();
    }

    /**
     * 初始化 Mender
     */
    public static void init(Context context, String key, MenderLoadCallback callback) {
        // The callback is stored before install so that it is already present when a load result
        // for this key is dispatched.
        CallbackMgr.registerLoadCallback(key, callback);
        Mender.with(key).init(context).install();
    }

    /**
     * 收到 Patch 时调用此方法
     */
    public static void onPatchReceived(Context context, String key, File from, MenderParseCallback callback) {
        CallbackMgr.registerParseCallback(key, callback);
        Mender.with(key).onPatchReceived(context, from);
    }

    /**
     * 反初始化 Mender <br>
     * inverse operation of initialization
     */
    public static void uninstall(String key) {
        Mender.with(key).uninstall();
    }

}
