/*
 * Keeps one shared registry of patch metadata and load results in a PatchService that is restored
 * from a hidden cache file at construction and written back whole by commit. Callers get it
 * through getInstance, then save parsed patch info, query it, and uninstall patches, which also
 * deletes the patch's base directory.
 */
package com.q1.mender.manager;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.FileUtils;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.service.impl.PatchServiceImpl;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.util.Map;

public class PatchManager {

    private static PatchManager sInstance;

    private Context mContext;
    PatchService mPatchService;

    private PatchManager(Context ctx) {
        mContext = ctx;
        File cacheFile = getMenderCacheFile(ctx);
        // Restores the state saved by an earlier commit; when the read yields null, an empty
        // PatchServiceImpl is used instead.
        mPatchService = MenderFileUtils.readObjectFromFile(cacheFile);
        if (mPatchService == null) {
            mPatchService = new PatchServiceImpl();
        }
    }

    private void commit() {
        File cacheFile = getMenderCacheFile(mContext);
        MenderFileUtils.writeObject2File(mPatchService, cacheFile);
    }

    /**
     * Only the first caller's Context is kept; once the instance exists, contexts passed on later
     * calls are ignored.
     */
    public static PatchManager getInstance(Context ctx) {
        if (sInstance == null) {
            synchronized (PatchManager.class) {
                if (sInstance == null) {
                    sInstance = new PatchManager(ctx);
                }
            }
        }
        return sInstance;
    }


    private File getMenderCacheFile(Context context) {
        File cacheDir = MenderFileUtils.getMenderCacheDir(context);
        File menderCache = new File(cacheDir, ".menderInfo");
        MenderFileUtils.createFileIfNotExist(menderCache);
        return menderCache;
    }

    /**
     * get patch infos of current application,
     */
    public Map<String, PatchInfo> currentPatchInfo() {
        return mPatchService.currentPatchInfo();
    }

    /**
     * 获取此补丁的加载结果
     */
    public PatchResult getLoadedPatchResult(String menderId) {
        return mPatchService.getPatchResult(menderId);
    }

    /**
     * 获取补丁信息
     */
    public PatchInfo getPatchInfo(String menderId) {
        return mPatchService.getPatchInfo(menderId);
    }

    /**
     * 保存此补丁加载结果
     */
    public void saveLoadedPatchResult(PatchResult result) {
        // Unlike saveParsedPatchInfo, this does not commit, so the result reaches the cache file
        // only when a later commit runs.
        mPatchService.savePatchResult(result);
    }

    /**
     * 保存解析结果
     */
    public void saveParsedPatchInfo(PatchInfo info) {
        mPatchService.put(info.getMenderId(), info);
        commit();
    }

    /**
     * 卸载补丁文件
     */
    public void uninstall(String menderId) {
        PatchInfo patchInfo = getPatchInfo(menderId);
        if (patchInfo == null) {
            // Returns before touching stored results, so a result saved under an id that has no
            // info is left in place.
            return;
        }
        mPatchService.removePatchInfo(menderId);
        mPatchService.removePatchResult(menderId);
        // The records are committed before any files are deleted, so an empty base directory or a
        // failed delete still leaves the patch unregistered.
        commit();
        String baseDir = patchInfo.getBasePatchDir();
        if (TextUtils.isEmpty(baseDir)) {
            return;
        }
        File baseDirFile = new File(baseDir);
        boolean result = FileUtils.deleteDir(baseDirFile);
        LogUtils.d("uninstall " + menderId +", result: " + result);
    }
}
