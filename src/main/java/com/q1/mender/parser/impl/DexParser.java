/*
 * Extracts the archive's root entry "patch.dex" into the dex patch directory for the given
 * directory name.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.mender.util.MenderFileUtils;

import java.io.File;

public class DexParser extends BaseParser {

    @Override
    protected File getPatchDirectory(Context ctx, String patchDirName) {
        return MenderFileUtils.getDexPatchDirectory(ctx, patchDirName);
    }

    @Override
    protected String getPatchName() {
        return "patch.dex";
    }

}
