package com.q1.mender.util;

import java.security.MessageDigest;

/**
 * MD5 工具类
 */
public class Md5Utils {

    /**
     * 数据的MD5值（32位小写十六进制），data 为空时返回 null
     */
    public static String md5HexString(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
