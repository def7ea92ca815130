/*
 * File helpers for patch storage. The path getters build paths under the app's data directory in
 * the layout dataDir/mender/patchDirName/{dex,res,so}, and they return null when the context has
 * no ApplicationInfo. The read and write helpers swallow their exceptions: an object read yields
 * null, a string read yields whatever was read before the failure, and an object write only prints
 * the stack trace.
 */
package com.q1.mender.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.mender.constant.MenderConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class MenderFileUtils {
    public static void createDirIfNotExist(File dir) {
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            // mkdir creates this one level only, and its false result on failure is ignored.
            dir.mkdir();
        }
    }

    public static void createFileIfNotExist(File file) {
        try {
            File parentDir = file.getParentFile();
            // Parent directories are created first because createNewFile fails when they are
            // missing. Any error, including a null file or a null parent, is caught, and the
            // method returns silently.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Directory of the dex patch in the patch folder patchDirName
     */
    public static File getDexPatchDirectory(Context context, String patchDirName) {
        return getPatchDirectory(context, patchDirName, "dex");
    }

    public static File getMenderCacheDir(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return null;
        }
        String dataDir = applicationInfo.dataDir;
        // The result is dataDir/mender, the root that holds every patch folder.
        return new File(dataDir + File.separator + "mender");
    }

    /**
     * Patch folder patchDirName, home of its dex, res and so directories
     */
    public static File getPatchBaseDirectory(Context context, String patchDirName) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return null;
        }
        String dataDir = applicationInfo.dataDir;
        return new File(dataDir + File.separator + "mender" + File.separator + patchDirName);
    }

    private static File getPatchDirectory(Context context, String patchDirName, String subDirName) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            return null;
        }
        String dataDir = applicationInfo.dataDir;
        // For example, patchDirName p1 with subDirName dex gives dataDir/mender/p1/dex. The
        // directory is only named here, not created.
        return new File(dataDir + File.separator
                + "mender" + File.separator
                + patchDirName + File.separator
                + subDirName);
    }

    /**
     * Directory of the resource patch in the patch folder patchDirName
     */
    public static File getResPatchDirectory(Context context, String patchDirName) {
        return getPatchDirectory(context, patchDirName, "res");
    }

    /**
     * Directory of the so patch in the patch folder patchDirName
     */
    public static File getSoPatchDirectory(Context context, String patchDirName) {
        return getPatchDirectory(context, patchDirName, "so");
    }

    public static boolean isLegalPatch(String patchPath, String expect) {
        if (patchPath == null) {
            return false;
        }
        File file = new File(patchPath);
        // Only existence and the name suffix are checked, so any existing file whose name ends in
        // patch.apk passes for expect .apk. The file's content is never inspected.
        return file.exists() && file.getName().endsWith(expect);

    }

    public static <T extends Serializable> T readObjectFromFile(File resultFile) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(resultFile));
            // The cast to T is unchecked, so a stored object of another type fails where the
            // caller uses it, not here. Any failure, including a missing file, ends in the null
            // return below.
            return (T) in.readObject();
        } catch (Exception e) {
        } finally {
            ObjectUtils.closeQuietly(in);
        }
        return null;
    }

    public static String readStringFromIs(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] buf = new byte[MenderConstants.BUFFER_SIZE];
            int len;
            while ((len = is.read(buf)) != -1) {
                // Each chunk is decoded with the platform default charset, and the stream is not
                // closed here.
                sb.append(new String(buf, 0, len));
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public static void writeBytes2File(byte[] bytes, File patchFile) {
        // Note that the arguments are passed to FileIOUtils.writeBytes in the reverse order from
        // this method's parameters.
        FileIOUtils.writeBytes(patchFile, bytes);
    }

    public static <T extends Serializable> void writeObject2File(T obj, File saveFile) {
        ObjectOutputStream objectOutputStream = null;
        try {
            try {
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(saveFile));
                objectOutputStream.writeObject(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // This runs whether or not writeObject succeeded, so the stream is released in both
            // cases.
            ObjectUtils.closeQuietly(objectOutputStream);
        }
    }

    /**
     * 通过输入流，写入输出流
     */
    public static void writeOutputStreamByIs(InputStream is, OutputStream os) throws IOException {
        int len = 0;
        byte[] bytes = new byte[1024 * 100];
        // Copies in 100 KB chunks until read returns -1 or 0. Neither stream is flushed or closed
        // here, and any IOException propagates to the caller.
        while ((len = (is.read(bytes))) > 0) {
            os.write(bytes, 0, len);
        }
    }
}
