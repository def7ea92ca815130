/*
 * Contract for a store that keeps two maps keyed by patch id: one holds each patch's info and one
 * holds its load result. Each map has its own lookup, put and remove methods. Implementations must
 * be Serializable.
 */
package com.q1.mender.service;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;

import java.io.Serializable;
import java.util.Map;

/**
 * 管理补丁服务
 */
public interface PatchService extends Serializable {
    Map<String, PatchInfo> currentPatchInfo();

    Map<String, PatchResult> currentPatchLoadedResult();

    /**
     * @param menderId patch id
     * @return PatchInfo stored for menderId, or null
     */
    PatchInfo getPatchInfo(String menderId);

    PatchResult getPatchResult(String menderId);

    void put(String menderId, PatchInfo patchInfo);

    void removePatchInfo(String menderId);

    void removePatchResult(String menderId);

    void savePatchResult(PatchResult patchResult);
}
