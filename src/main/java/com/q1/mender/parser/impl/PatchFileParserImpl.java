/*
 * Reads the JSON text of the archive entry "assets/package_info" and maps it onto a PatchInfo with
 * Gson.
 */
package com.q1.mender.parser.impl;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.parser.PatchFileParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PatchFileParserImpl implements PatchFileParser {

    @Override
    public PatchInfo parse(File inputFile) {
        PatchInfo patchInfo = null;
        ZipFile zipFile = null;
        InputStream is = null;
        try {
            zipFile = new ZipFile(inputFile);
            ZipEntry entry = zipFile.getEntry("assets/package_info");
            // Returns null when the archive has no metadata entry.
            if (entry == null) {
                LogUtils.e("patch meta entry not found");
                return null;
            }
            is = zipFile.getInputStream(entry);
            String json = MenderFileUtils.readStringFromIs(is);
            // An empty string yields null instead of being passed to the JSON mapper.
            if (!TextUtils.isEmpty(json)) {
                patchInfo = GsonUtils.toBean(json, PatchInfo.class);
            } else {
                patchInfo = null;
            }
        } catch (Exception e) {
            // Every Exception is caught here, so bad JSON and I/O errors alike end in a logged
            // error and a null return.
            LogUtils.e("parse exception:" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(zipFile);
        }
        return patchInfo;
    }
}
