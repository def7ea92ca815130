/*
 * Keeps patch info and load results in two HashMaps keyed by patch id. Only the info map survives
 * Java serialization. The results map is transient, so the result methods cope with it being null,
 * and savePatchResult recreates it on first use.
 */
package com.q1.mender.service.impl;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PatchServiceImpl implements PatchService {
    private Map<String, PatchInfo> mCurrentPatchInfo = new HashMap<>();

    /**
     * This map is not serialized, so after deserialization it stays null until savePatchResult
     * runs, and until then currentPatchLoadedResult returns null.
     */
    private transient Map<String, PatchResult> mCurrentPatchLoadedResults = new HashMap<>();

    @Override
    public Map<String, PatchInfo> currentPatchInfo() {
        // Returns the backing map itself, so any change the caller makes to it changes the
        // service's state.
        return mCurrentPatchInfo;
    }

    @Override
    public Map<String, PatchResult> currentPatchLoadedResult() {
        return mCurrentPatchLoadedResults;
    }

    @Override
    public PatchInfo getPatchInfo(String menderId) {
        return mCurrentPatchInfo.get(menderId);
    }

    @Override
    public PatchResult getPatchResult(String menderId) {
        // transient map is null after deserialization
        if (mCurrentPatchLoadedResults == null) {
            return null;
        }
        return mCurrentPatchLoadedResults.get(menderId);
    }

    @Override
    public void put(String menderId, PatchInfo patchInfo) {
        mCurrentPatchInfo.put(menderId, patchInfo);
    }

    @Override
    public void removePatchInfo(String menderId) {
        mCurrentPatchInfo.remove(menderId);
    }

    @Override
    public void removePatchResult(String menderId) {
        if (mCurrentPatchLoadedResults == null) {
            return;
        }
        mCurrentPatchLoadedResults.remove(menderId);
    }

    @Override
    public void savePatchResult(PatchResult result) {
        if (mCurrentPatchLoadedResults == null) {
            mCurrentPatchLoadedResults = new HashMap<>();
        }
        // The key is the result's own menderId, so a second result with the same id replaces the
        // first.
        mCurrentPatchLoadedResults.put(result.getMenderId(), result);
        LogUtils.d("mCurrentPatchLoadedResults: " + mCurrentPatchLoadedResults.size());
    }
}
