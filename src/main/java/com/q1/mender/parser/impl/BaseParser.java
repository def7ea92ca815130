/*
 * Copies a single zip entry out of a patch archive into a fixed file inside a patch directory
 * chosen by the subclass. Subclasses supply only the directory and the file name, and that name
 * serves both as the zip entry to read and as the output file name.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.mender.parser.IParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class BaseParser implements IParser {

    protected abstract File getPatchDirectory(Context ctx, String patchDirName);

    protected abstract String getPatchName();

    @Override
    public String parse(Context ctx, File inputFile, String patchDirName) {
        // For DexParser, the root entry "patch.dex" is copied to dexDir/patch.dex, and that
        // absolute path is returned.
        File file = getDestFile(ctx, patchDirName);
        return parseInternal(inputFile, file, getPatchName());
    }

    protected File getDestFile(Context ctx, String patchDirName) {
        File patchDir = getPatchDirectory(ctx, patchDirName);
        String patchName = getPatchName();
        File patchFile = new File(patchDir, patchName);
        // This runs before the archive is opened, so the call happens even if the entry later
        // turns out to be missing.
        MenderFileUtils.createFileIfNotExist(patchFile);
        return patchFile;
    }

    protected String parseInternal(File inputFile, File outputFile, String entryName) {
        //将补丁内的指定条目拷贝到目标文件
        InputStream is = null;
        FileOutputStream fos = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(inputFile);
            ZipEntry entry = zipFile.getEntry(entryName);
            // A missing entry returns null, the same result as an I/O failure.
            if (entry == null) {
                LogUtils.e("patch meta entry not found");
                return null;
            }
            is = zipFile.getInputStream(entry);
            fos = new FileOutputStream(outputFile);
            MenderFileUtils.writeOutputStreamByIs(is, fos);
            return outputFile.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(zipFile);
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(fos);
        }
        return null;
    }
}
