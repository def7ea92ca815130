/*
 * Serializable record of one stored patch: its ids, its type set, its version code, and the paths
 * where its dex, res, so and original files sit. Equality and hashing use only menderId, baseId
 * and patchVersionCode. Two records that differ only in paths, types, package name or the
 * uninstall flag therefore count as the same patch.
 */
package com.q1.mender.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;

/**
 * 补丁包信息实体类
 *
 */
public class PatchInfo implements Serializable {
    /**
     * 测试唯一标识
     */
    private String menderId;
    /**
     * 构建唯一标识，标记同一父包
     */
    private String baseId;
    /**
     * 补丁类型: dex\res\so
     */
    private Set<String> type;

    /**
     * 补丁版本号(整型类型)
     */
    private int patchVersionCode;
    /**
     * dex补丁存放的路径
     */
    private String dexPatchPath;
    /**
     * res补丁存放路径
     */
    private String resPatchPath;
    /**
     * 原始补丁的存放路径
     */
    private String originalPatchPath;
    /**
     * 基础补丁路径
     */
    private String mBasePatchDir;
    /**
     * so补丁存放路径
     */
    private String mSoPatchPath;
    /**
     * 补丁卸载标识
     */
    private boolean mNeedUninstall = false;

    /**
     * 补丁包名
     */
    private String packageName;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PatchInfo patchInfo = (PatchInfo) obj;

        // TextUtils.equals treats two nulls as equal, so records with no ids but the same version
        // code match.
        return TextUtils.equals(menderId, patchInfo.menderId)
                && TextUtils.equals(baseId, patchInfo.baseId)
                && patchVersionCode == patchInfo.patchVersionCode;
    }

    public String getBaseId() {
        return baseId;
    }

    public String getBasePatchDir() {
        return mBasePatchDir;
    }

    public String getDexPatchPath() {
        return dexPatchPath;
    }

    public String getMenderId() {
        return menderId;
    }

    public String getOriginalPatchPath() {
        return originalPatchPath;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 返回补丁版本号
     */
    public int getPatchVersionCode() {
        return patchVersionCode;
    }

    public String getResPatchPath() {
        return resPatchPath;
    }

    /**
     * Reads the value that setSoPatchPatch stores in mSoPatchPath.
     */
    public String getSoPatchDir() {
        return mSoPatchPath;
    }

    /**
     * Returns the stored set itself, so any change the caller makes also changes this record.
     */
    public Set<String> getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal records land in the same
        // bucket; the int version code is boxed into the array.
        return Arrays.hashCode(new Object[]{menderId, baseId, patchVersionCode});
    }

    public boolean isNeedUninstall() {
        return mNeedUninstall;
    }

    /**
     * Stores into mBasePatchDir, which getBasePatchDir reads back.
     */
    public void setBaseDir(String baseDir) {
        mBasePatchDir = baseDir;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setDexPatchPath(String dexPatchPath) {
        this.dexPatchPath = dexPatchPath;
    }

    public void setMenderId(String menderId) {
        this.menderId = menderId;
    }

    public void setNeedUninstall(boolean needUninstall) {
        mNeedUninstall = needUninstall;
    }

    public void setOriginalPatchPath(String originalPatchPath) {
        this.originalPatchPath = originalPatchPath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置补丁版本号
     */
    public void setPatchVersionCode(int patchVersionCode) {
        this.patchVersionCode = patchVersionCode;
    }

    public void setResPatchPath(String resPatchPath) {
        this.resPatchPath = resPatchPath;
    }

    public void setSoPatchPatch(String soPatchPath) {
        mSoPatchPath = soPatchPath;
    }

    public void setType(Set<String> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out paths, package name and the uninstall flag, and quotes the int version code,
        // e.g. patchVersionCode='3'.
        return "PatchInfo{" +
                "menderId='" + menderId + '\'' +
                ", baseId='" + baseId + '\'' +
                ", type=" + type +
                ", patchVersionCode='" + patchVersionCode + '\'' +
                '}';
    }
}
