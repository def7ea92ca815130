/*
 * Holds one load callback and one parse callback per mender id in a singleton and routes results
 * to them. Registering again for the same id replaces the earlier callback. Dispatch quietly drops
 * a result that is null, has an empty id or has no registered callback. Otherwise isSucceed picks
 * between onSuccess, which gets the whole result, and onFailure, which gets its code and message.
 */
package com.q1.mender.callback;

import android.text.TextUtils;

import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackMgr {
    private final static CallbackMgr sInstance = new CallbackMgr();

    private Map<String, MenderLoadCallback> mLoadCallbacks;
    private Map<String, MenderParseCallback> mParseCallbacks;

    private CallbackMgr() {
        mLoadCallbacks = new HashMap<>();
        mParseCallbacks = new HashMap<>();
    }

    public static void dispatchLoadResult(PatchResult result) {
        if (result == null) {
            return;
        }

        String menderId = result.getMenderId();
        if (TextUtils.isEmpty(menderId)) {
            return;
        }

        // The lookup uses the id carried by the result, which must match the key used at
        // registration.
        MenderLoadCallback callback = getInstance().getLoadCallbacks().get(menderId);
        if (callback == null) {
            return;
        }

        if (result.isSucceed()) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result.getCode(), result.getMessage());
        }
    }

    public static void dispatchParseResult(ParseResult result) {
        if (result == null) {
            return;
        }

        String menderId = result.getMenderId();
        if (TextUtils.isEmpty(menderId)) {
            return;
        }

        MenderParseCallback callback = getInstance().getParseCallbacks().get(menderId);
        if (callback == null) {
            return;
        }

        if (result.isSucceed()) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result.getCode(), result.getMessage());
        }
    }

    private static CallbackMgr getInstance() {
        return sInstance;
    }

    public static void registerLoadCallback(String menderId, MenderLoadCallback callback) {
        getInstance().getLoadCallbacks().put(menderId, callback);
    }

    public static void registerParseCallback(String menderId, MenderParseCallback callback) {
        getInstance().getParseCallbacks().put(menderId, callback);
    }

    /**
     * Returns the live map, so a caller can change registrations directly.
     */
    public Map<String, MenderLoadCallback> getLoadCallbacks() {
        return mLoadCallbacks;
    }

    public Map<String, MenderParseCallback> getParseCallbacks() {
        return mParseCallbacks;
    }

}
