/*
 * Holds a fetch response's patch download URL, version and rollback flag. MenderPatch reads only
 * getFilePath, which supplies both the download source and the local file name.
 */
package com.q1.mender.patch.entity;

/**
 * @desc 补丁 fetch 返回结果
 */
public class FetchResult {
    private String logId;
    private String patchVersion;
    private String filePath;
    private boolean isRoll;

    public String getFilePath() {
        return filePath;
    }

    public boolean isRoll() {
        return isRoll;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRoll(boolean roll) {
        isRoll = roll;
    }

	public void setPatchVersion(String patchVersion) {
		this.patchVersion = patchVersion;
	}

	public String getPatchVersion() {
		return patchVersion;
	}
}
