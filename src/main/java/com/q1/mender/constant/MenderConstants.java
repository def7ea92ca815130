/*
 * Holds the fixed names, suffixes, keys and buffer size that the patch code shares. These cover
 * file and directory names inside a patch, the dex, res and so type tags, and class, field and
 * file names used as plain strings.
 */
package com.q1.mender.constant;

/**
 * 常量类
 *
 */
public class MenderConstants {
    /**
     * 1024 * 1024 gives 1,048,576 bytes.
     */
    public static final int BUFFER_SIZE = 1024 * 1024; // 1MB
    public static final String CHECK_DEX_CLASS = "com.q1.mender.loader.MenderTestDexLoad";
    public static final String CHECK_DEX_FIELD = "isPatch";
    public static final String DEX_PATCH_NAME = "patch.dex";
    public static final String FILE_NAME_MENDER_INFO = ".menderInfo";
    public static final String JAR_SUFFIX = ".jar";
    public static final String APK_SUFFIX = ".apk";
    public static final String DEX_SUFFIX = ".dex";
    public static final String ODEX_SUFFIX = ".odex";
    public static final String RES_PATCH_NAME = "resources.apk";
    public static final String SO_PATCH_NAME = "jni";
    /**
     * PATCH_SUFFIX has the same value as APK_SUFFIX, so a name built from PATCH_BASE_NAME and
     * PATCH_SUFFIX ends in .apk.
     */
    public static final String PATCH_BASE_NAME = "patch-";
    public static final String PATCH_SUFFIX = ".apk";
    public static final String PATCH_INFO_NAME = "mender_patch.info";
    public static final String PATCH_DIRECTORY_NAME = "mender";
    public static final String RESOURCES = "mResources";
    public static final String TEMP_PATCH_NAME = "temp_patch.apk";
    public static final String TYPE = "type";
    /**
     * TYPE_DEX, TYPE_RES and TYPE_SO match the dex, res and so kinds that PatchInfo's type set
     * describes.
     */
    public static final String TYPE_DEX = "dex";
    public static final String TYPE_RES = "res";
    public static final String TYPE_SO = "so";
    public static final String BASE_ID = "baseId";
    public static final String PATCH_PACKAGE_INFO_FILE = "assets/package_info";
    /**
     * 补丁文件夹中，dex补丁文件夹名称
     */
    public static final String DEX_PATH = "dex";
    /**
     * 补丁文件夹中，res补丁文件夹名称
     */
    public static final String RES_PATH = "res";
    /**
     * 补丁文件夹中，so补丁文件库名称
     */
    public static final String SO_PATH = "so";
    /**
     * 补丁文件夹中，dex文件的一些中间件目录
     */
    public static final String ODEX_PATH = "odex";
    /**
     * 补丁文件夹中，dex文件的一些中间件目录
     */
    public static final String OPT_DIR = "opt";
}
