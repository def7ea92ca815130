package com.q1.mender.patch.entity;

/**
 * @desc 补丁 fetch 接口返回实体
 */
public class FetchPatchEntity {
    private int errorCode;
    private FetchResult result;

    public int getErrorCode() {
        return errorCode;
    }

    public FetchResult getResult() {
        return result;
    }
}
