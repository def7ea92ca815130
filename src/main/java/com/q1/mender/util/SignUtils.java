/*
 * Reads the whole file into memory and returns Md5Utils' hex MD5 of its bytes.
 */
package com.q1.mender.util;

import com.q1.common.util.FileIOUtils;

/**
 * 获取文件的 MD5 值
 */
public class SignUtils {
    public static String md5FileHexString(String filePath) {
        return Md5Utils.md5HexString(FileIOUtils.readBytes(filePath));
    }
}
