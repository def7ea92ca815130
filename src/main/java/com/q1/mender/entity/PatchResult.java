/*
 * Aggregate result of installing a patch. It holds a success flag that starts false, the mender
 * id, the patch version, and optional results for the dex, so and res parts. Mender fills it from
 * the installer and reads its res part to build a ResHelper.
 */
package com.q1.mender.entity;

/**
 * 补丁包管理结果
 *
 */
public class PatchResult extends BaseResult {
    /**
     * Separate from the inherited code, so isSucceed() reports only what setSucceed() stored;
     * ParseResult instead compares its code with CODE_OK.
     */
    private boolean mSucceed = false;
    private DexPatchResult mDexPatchResult;
    private SoPatchResult mSoPatchResult;
    private ResPatchResult mResPatchResult;
    private String mMenderId;
    private int mPatchVersion;

    /**
     * Leaves the mender id null until setMenderId is called.
     */
    public PatchResult() {}

    public PatchResult(String menderId) {
        mMenderId = menderId;
    }

    public DexPatchResult getDexPatchResult() {
        return mDexPatchResult;
    }

    public String getMenderId() {
        return mMenderId;
    }

    public int getPatchVersion() {
        return mPatchVersion;
    }

    public ResPatchResult getResPatchResult() {
        return this.mResPatchResult;
    }

    public SoPatchResult getSoPatchResult() {
        return mSoPatchResult;
    }

    public boolean isSucceed() {
        return mSucceed;
    }

    public void setDexPatchResult(DexPatchResult dexPatchResult) {
        mDexPatchResult = dexPatchResult;
    }

    public void setMenderId(String menderId) {
        mMenderId = menderId;
    }

    public void setPatchVersion(int patchVersion) {
        mPatchVersion = patchVersion;
    }

    public void setResPatchResult(ResPatchResult resPatchResult) {
        this.mResPatchResult = resPatchResult;
    }

    public void setSoPatchResult(SoPatchResult soPatchResult) {
        mSoPatchResult = soPatchResult;
    }

    public void setSucceed(boolean succeed) {
        mSucceed = succeed;
    }
}
