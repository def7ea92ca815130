/*
 * Result holder for the dex part of a patch, adding nothing to BaseResult.
 */
package com.q1.mender.entity;

/**
 * Dex补丁结果实体类
 *
 */
public class DexPatchResult extends BaseResult {

    public DexPatchResult() {
        super();
    }


}
