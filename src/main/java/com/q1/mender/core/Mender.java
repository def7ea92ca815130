/*
 * Keeps one Mender per mender id in a static map and drives the patch lifecycle for that id. A
 * caller gets the instance with with() and must call init() with a context before anything that
 * goes through getContext(). It then calls install(), which reads the stored PatchInfo from
 * PatchManager, hands it to the installer on KitKat and above, and dispatches the PatchResult
 * through CallbackMgr. Received patch files go to the PatchReceiver. uninstall() acts only after
 * install() and only while PatchManager still holds info for the id.
 */
package com.q1.mender.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.constant.CommonResultCode;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.ex.MenderException;
import com.q1.mender.helper.ResHelper;
import com.q1.mender.loader.PatchInstaller;
import com.q1.mender.loader.impl.DefaultPatchInstaller;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.receiver.PatchReceiver;
import com.q1.mender.receiver.impl.PatchReceiverImpl;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Mender入口核心类，连接测试器和测试管理器的纽带
 *
 */
public class Mender {
    /**
     * One instance per id: get() creates it on first use and returns that same instance afterward.
     */
    private static final Map<String, Mender> sCache = new HashMap<>();

    private Context mContext;
    private boolean mSupport;
    private String mMenderId;


    private PatchInstaller mPatchInstaller;
    @SuppressLint("StaticFieldLeak")
    private PatchReceiver mPatchReceiver;
    private PatchResult mPatchResult;
    private boolean mInstalled;

    private Mender(String menderId) {
        this.mMenderId = menderId;
        mPatchReceiver = new PatchReceiverImpl(menderId);
        mPatchInstaller = new DefaultPatchInstaller();
    }

    /**
     * Replaces any cached entry; get() calls it only when the id is absent.
     */
    private static void checkAndInitializeMender(String menderId) {
        sCache.put(menderId, new Mender(menderId));
    }

    private static Mender get(String menderId) {
        if (!sCache.containsKey(menderId)) {
            checkAndInitializeMender(menderId);
        }
        return sCache.get(menderId);
    }

    public static Mender with(String menderId) {
        return get(menderId);
    }

    /**
     * Throws MenderException until init() has stored a context, so every call that reaches
     * PatchManager needs init() first.
     */
    public Context getContext() {
        if (mContext == null) {
            throw new MenderException("mender id [" + mMenderId + "], before using mender, " +
                    "you should init first");
        }
        return mContext;
    }

    public PatchResult getLoadedPatchResult(String menderId) {
        return PatchManager.getInstance(getContext()).getLoadedPatchResult(menderId);
    }

    public String getMenderId() {
        return mMenderId;
    }

    /**
     * Returns null when install() has not run, when no result exists, or when the result has no
     * res part.
     */
    public ResHelper getResHelper() {
        if (!mInstalled) {
            LogUtils.d("Before using mender resources hot fix, " +
                    "please call install first.");
            return null;
        }
        if (mPatchResult == null) {
            return null;
        }
        ResPatchResult resPatchResult = mPatchResult.getResPatchResult();
        if (resPatchResult == null) {
            return null;
        }
        return resPatchResult.getResHelper(getContext());
    }

    public Mender init(Context context) {
        mContext = context.getApplicationContext();
        // SDK 19 (KITKAT) or higher counts as supported; install() checks this only after it finds
        // a patch.
        mSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        return this;
    }

    public void install() {
        // Set before any check, so even with no patch stored, a later uninstall() goes on to ask
        // PatchManager.
        mInstalled = true;
        // A placeholder result with only the id; if no patch info exists it stays this way, and
        // getResHelper() then returns null.
        mPatchResult = new PatchResult(mMenderId);
        PatchInfo info = PatchManager.getInstance(getContext()).getPatchInfo(mMenderId);
        if (info == null) {
            LogUtils.d("mMenderId：[" + mMenderId + "] current didn't have patch");
            return;
        }
        if (!mSupport) {
            mPatchResult.setCode(CommonResultCode.CODE_MENDER_NOT_SUPPORTED);
            CallbackMgr.dispatchLoadResult(mPatchResult);
            return;
        }

        // Replaces the placeholder with the installer's result; mContext is safe to use here
        // because getContext() above already required it.
        mPatchResult = mPatchInstaller.installParsedPatch(mContext, info);
        CallbackMgr.dispatchLoadResult(mPatchResult);
    }

    public void onPatchReceived(Context context, File patchFile) {
        mPatchReceiver.onPatchReceived(context, patchFile);
    }

    public void uninstall() {
        if (!mInstalled) {
            return;
        }
        // Cleared before the lookup, so a second call returns at once even if no patch info
        // exists.
        mInstalled = false;
        PatchManager manager = PatchManager.getInstance(getContext());
        if (manager.getPatchInfo(mMenderId) == null) {
            return;
        }
        // The installer is undone before PatchManager removes the record for this id.
        mPatchInstaller.uninstall();
        manager.uninstall(mMenderId);
    }
}
