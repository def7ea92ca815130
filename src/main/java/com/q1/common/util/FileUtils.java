/*
 * Helpers for creating, copying, deleting and renaming files and directories on top of
 * java.io.File. Path overloads convert through getFileByPath, which gives null for an empty path.
 * isFileExists treats null as missing, so copy and rename report false on such input. Copying
 * refuses an existing destination, walks directories recursively and streams each file through
 * FileIOUtils.writeIS. Deletion also recurses and stops at the first entry it cannot remove.
 */
package com.q1.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能包含：
 * 
 * <pre>
 *  createFileIfNotExists
 *  delete
 *  rename
 *  copy
 * </pre>
 * 
 */
public class FileUtils {

    public static boolean copy(File src, File dst) {

        if (!isFileExists(src)) {
            return false;
        }
        // An existing destination is never overwritten; copy returns false instead.
        if (isFileExists(dst)) {
            return false;
        }
        if (src.isDirectory()) {
            return copyDir(src, dst);
        } else {
            return copyFile(src, dst);
        }
    }

    /***
     * 复制 to
     */
    public static boolean copy(String src, String dst) {
        File srcFile = getFileByPath(src);
        File dstFile = getFileByPath(dst);
        if (!isFileExists(srcFile)) {
            return false;
        }
        if (isFileExists(dstFile)) {
            return false;
        }

        return copy(srcFile, dstFile);
    }

    /***
     * 复制文件夹
     */
    private static boolean copyDir(File src, File dst) {
        // 文件目录
        File[] files = src.listFiles();

        dst.mkdirs();
        String dir = dst.getAbsolutePath();
        for (File file : files) {
            // Each child keeps its name under dst, so copying /a to /b puts /a/x at /b/x.
            File newFileDst = new File(dir + File.separator + file.getName());
            if (file.isFile()) {
                // Stops at the first failure and leaves entries already copied in place.
                if (!copyFile(file, newFileDst)) {
                    return false;
                }
            } else if (file.isDirectory()) {
                if (!copyDir(file, newFileDst)) {
                    return false;
                }
            }
        }

        return true;
    }

    /***
     * 复制文件
     */
    private static boolean copyFile(File src, File dst) {
        try {
            // The stream is handed to writeIS, which closes it. Only a source that cannot be
            // opened falls into the catch.
            InputStream input = new FileInputStream(src);
            return FileIOUtils.writeIS(dst, input);
        } catch (FileNotFoundException e) {
        }
        return false;
    }

    /**
     * 创建路径对应的目录，父目录不存在时一并创建
     */
    public static File createDirIfNotExists(String path) {
        // Parents are created with mkdirs, then the final directory with mkdir. An empty path
        // gives a null file, and getParentFile then throws.
        File file = getFileByPath(path);
        File parentFile = file.getParentFile();
        if (parentFile != null && !isFileExists(parentFile)) {
            parentFile.mkdirs();
        }
        // The existence check does not tell files from directories, so an existing regular file at
        // the path is returned unchanged.
        if (!isFileExists(file)) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * 文件不存在时创建，父目录不存在时一并创建
     */
    public static File createFileIfNotExists(File file) {
        File parentFile = file.getParentFile();
        if (parentFile != null && !isFileExists(parentFile)) {
            parentFile.mkdirs();
        }
        if (!isFileExists(file)) {
            try {
                // Parent creation is not checked. If it failed, createNewFile throws IOException
                // and null is returned.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * 文件不存在将重新创建
     */
    public static File createFileIfNotExists(String path) {
        return createFileIfNotExists(getFileByPath(path));
    }

    /**
     * 删除目录
     */
    public static boolean deleteDir(File src) {
        // A missing directory counts as already deleted.
        if (!isFileExists(src)) {
            return true;
        }
        if (!src.isDirectory()) {
            return false;
        }

        File[] fileList = src.listFiles();
        // listFiles can return null on an I/O error; in that case only the final delete is tried.
        if (fileList != null && fileList.length != 0) {
            for (File file : fileList) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) {
                        return false;
                    }
                }
            }
        }

        // The directory itself is removed last, once its contents are gone.
        return src.delete();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing directory gives false. A missing file counts as deleted and gives true.
            if (!file.isFile() || !file.delete()) {
                return false;
            }
        }

        return true;
    }

    /*
     * Gets the file object according to the passed in file path
     * File路径对应一个文件
     */
    static File getFileByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return new File(filePath);
    }

    /*
     * Determine whether the file exists, returns false when it is null or missing
     * 判断文件是否存在, 为空等则返回false
     */
    private static boolean isFileExists(File file) {
        if (file != null && file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * 重命名文件夹/目录名/文件
     */
    public static boolean rename(File file, String newName) {
        if (!isFileExists(file)) {
            return false;
        }
        if (TextUtils.isEmpty(newName)) {
            return false;
        }

        // Renaming to the current name succeeds without touching the file.
        if (newName.equals(file.getName())) {
            return true;
        }

        File newFile = new File(file.getParent() + File.separator + newName);
        // Refuses to replace an existing target; otherwise the result is renameTo's. For example,
        // renaming /d/a.txt to b.txt tries /d/b.txt.
        return !newFile.exists() && file.renameTo(newFile);
    }

    /**
     * 文件重命名
     */
    public static boolean rename(String srcPath, String newName) {
        return rename(getFileByPath(srcPath), newName);
    }
}
