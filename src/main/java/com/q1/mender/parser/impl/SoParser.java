/*
 * Unpacks each file entry whose name contains "jni" from a patch archive into the so patch
 * directory, keeping the entry's relative path, and returns the path of the jni subfolder there.
 * Entries that resolve outside that directory are skipped, and any I/O error makes parse return
 * null.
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
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoParser implements IParser {

    @Override
    public String parse(Context ctx, File inputFile, String patchDirName) {
        File targetDir = MenderFileUtils.getSoPatchDirectory(ctx, patchDirName);
        MenderFileUtils.createDirIfNotExist(targetDir);
        // False means an I/O error; an archive with no matching entries still succeeds.
        if (!parseInternal(inputFile, targetDir)) {
            return null;
        }
        // The returned folder matches entries named under a top-level jni/, e.g.
        // "jni/armeabi/libx.so" lands in targetDir/jni/armeabi/libx.so.
        File jniDir = new File(targetDir, "jni");
        return jniDir.getAbsolutePath();
    }

    protected boolean parseInternal(File inputFile, File outputDir) {
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            zipFile = new ZipFile (inputFile);
            // The trailing separator makes the prefix check below reject sibling directories whose
            // names merely begin with the same text.
            String outputDirPath = outputDir.getCanonicalPath() + File.separator;
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // This is a substring test anywhere in the name, not only a jni/ prefix.
                if (entry.isDirectory() || !entryName.contains("jni")) {
                    continue;
                }
                File targetFile = new File(outputDir, entryName);
                // skip entries that would be written outside the output directory
                if (!targetFile.getCanonicalPath().startsWith(outputDirPath)) {
                    continue;
                }
                is = zipFile.getInputStream(entry);
                MenderFileUtils.createFileIfNotExist(targetFile);
                fos = new FileOutputStream(targetFile);
                MenderFileUtils.writeOutputStreamByIs(is, fos);
                // Each entry's streams are closed right after copying, so handles do not pile up
                // across the loop.
                ObjectUtils.closeQuietly(is);
                ObjectUtils.closeQuietly(fos);
            }
        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
            return false;
        } finally {
            ObjectUtils.closeQuietly(zipFile);
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(fos);
        }
        return true;
    }
}
