package com.q1.mender.loader;

import android.content.Context;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;

/**
 * 补丁安装器：加载已解析的补丁
 */
public interface PatchInstaller {

    PatchResult installParsedPatch(Context context, PatchInfo info);

    void uninstall();
}
