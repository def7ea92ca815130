/*
 * Carries the outcome of parsing a patch: the mender id given at construction, a PatchInfo set
 * afterward, and the inherited code.
 */
package com.q1.mender.entity;

import com.q1.mender.constant.CommonResultCode;

/**
 * 解析补丁包返回结果实体类
 *
 */
public class ParseResult extends BaseResult {

    private PatchInfo mPatchInfo;
    private String mMenderId;

    public ParseResult(String menderId) {
        mMenderId = menderId;
    }

    public String getMenderId() {
        return mMenderId;
    }

    public PatchInfo getPatchInfo() {
        return mPatchInfo;
    }

    /**
     * Succeeds only when code equals CODE_OK (1); any other code, such as 4 for a bad format,
     * means failure.
     */
    public boolean isSucceed() {
        return code == CommonResultCode.CODE_OK;
    }

    public void setPatchInfo(PatchInfo patchInfo) {
        mPatchInfo = patchInfo;
    }

}
