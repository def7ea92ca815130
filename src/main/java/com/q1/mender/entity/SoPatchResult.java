/*
 * Result holder for the native library part of a patch, adding nothing to BaseResult.
 */
package com.q1.mender.entity;

/**
 * Native补丁结果实体类
 *
 */
public class SoPatchResult extends BaseResult {

    public SoPatchResult() {
        super();
    }
}
