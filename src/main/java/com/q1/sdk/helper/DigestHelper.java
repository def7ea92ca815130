/*
 * Computes MD5 and HMAC-SHA256 digests of strings and returns them as lowercase hex. Each public
 * digest method catches every exception and returns an empty string instead of throwing.
 */
package com.q1.sdk.helper;

import com.q1.sdk.utils.Q1LogUtils;

import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestHelper {

    /**
     * Hashes the UTF-8 bytes, builds uppercase hex with toHexUpper and then lowercases it, so the
     * result is 32 lowercase hex characters, or "" on failure.
     */
    public static String md5(String value) {

        String result;
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            byte[] inputByteArray = value.getBytes("utf-8");
            messageDigest.update(inputByteArray);
            byte[] resultByteArray = messageDigest.digest();
            result = toHexUpper(resultByteArray);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "";
        }

        return result.toLowerCase(Locale.getDefault());
    }

    public static String hmacSha256(String data, String secret) {

        String result;
        try {
            //sha256_HMAC加密
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");

            // Both the secret and the data are turned into bytes with the platform default
            // charset, not an explicit one.
            SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");

            sha256_HMAC.init(secret_key);
            byte paramStr[] = data.getBytes();
            byte[] resultByteArray = sha256_HMAC.doFinal(paramStr);
            result = toHex(resultByteArray);

        } catch (Exception ex) {
            Q1LogUtils.d("Error HmacSHA256 ===========" + ex.getMessage());
            result = "";
        }

        return result;
    }

    /**
     * Masks each byte with 0xff to get 0 to 255 and pads single digits with a leading zero, so -1
     * becomes "ff" and 10 becomes "0a". A null buffer gives "".
     */
    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        String s;
        for (int i = 0; buffer != null && i < buffer.length; i++) {
            s = Integer.toHexString(buffer[i] & 0xff);
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString().toLowerCase();
    }

    private static String toHexUpper(byte[] data) {
        StringBuffer ret = new StringBuffer();

        for (int i = 0; i < data.length; ++i) {
            int b = data[i];
            // Adding 256 maps a negative signed byte to its unsigned value, for example -16 to
            // 240, which prints as "f0".
            if (b < 0) {
                b += 256;
            }

            if (b < 16) {
                ret.append("0");
            }

            ret.append(Integer.toHexString(b));
        }

        return ret.toString().toUpperCase(Locale.getDefault());
    }
}
