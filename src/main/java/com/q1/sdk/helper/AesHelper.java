/*
 * Encrypts and decrypts strings with AES, using a key taken from SdkManager and cut or padded to
 * 32 characters. Both encrypt and decrypt call loadKey first, which rewrites the shared static
 * key, and then build a SecretKeySpec from its bytes. Encryption pads the UTF-8 plaintext with
 * zero bytes up to a whole block and returns Base64 text without line breaks. Decryption reverses
 * this and strips trailing zero bytes. Both methods log and return an empty string when the key is
 * empty, and return null on any exception.
 */
package com.q1.sdk.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";
    private static final int KEY_LENGTH = 32;
    /**
     * Shared state that each encrypt or decrypt call overwrites through loadKey, so it always
     * holds the most recently normalised key.
     */
    private static String key = "";

    /**
     * Fixes the key at exactly KEY_LENGTH characters: a 40-character key keeps its first 32, and
     * "abc" becomes "abc" followed by 29 '0' characters.
     */
    public static String loadKey() {
        key = SdkManager.getInstance().getKey();
        // 密钥截断或补齐到固定长度
        if (key.length() > KEY_LENGTH) {
            key = key.substring(0, KEY_LENGTH);
        } else {
            key = padWithZeros(key, KEY_LENGTH);
        }
        return key;
    }

    /**
     * 加密字符串
     *
     * @param plainText 明文数据
     */
    public static String encrypt(String plainText) {
        try {
            loadKey();
            if(TextUtils.isEmpty(key)){
                Q1LogUtils.d(" key cannot be empty");
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            int blockSize = cipher.getBlockSize();

            byte[] plainTextBytes = plainText.getBytes("UTF-8");
            int plainTextLength = plainTextBytes.length;
            // Rounds the byte length up to a multiple of the block size, because NoPadding rejects
            // partial blocks: with 16-byte blocks, 6 bytes become 16, 16 stay 16, and 17 become
            // 32.
            int paddedLength = plainTextLength % blockSize == 0 ? plainTextLength : plainTextLength + (blockSize - (plainTextLength % blockSize));
            // A new Java array starts zeroed, so the bytes after the copied plaintext are the zero
            // padding that decrypt later strips.
            byte[] paddedPlainText = new byte[paddedLength];
            System.arraycopy(plainTextBytes, 0, paddedPlainText, 0, plainTextBytes.length);
            // Uses the platform default charset, so a 32-character ASCII key gives 32 bytes, which
            // is an AES-256 key.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ALGORITHM);

            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptedBytes = cipher.doFinal(paddedPlainText);
            // NO_WRAP keeps the Base64 output on one line, and decrypt decodes it with the same
            // flag.
            String encryptedText = new String(Base64.encode(encryptedBytes, Base64.NO_WRAP), "UTF-8");
            return encryptedText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 填充0
     * @param input 原始
     * @param targetLength 需要长度
     */
    public static String padWithZeros(String input, int targetLength) {
        StringBuilder result = new StringBuilder(input);
        while (result.length() < targetLength) {
            result.append("0");
        }
        return result.toString();
    }

    /**
     * Prints one encryption and one decryption to standard output, using the key that SdkManager
     * currently holds.
     */
    public static void selfTest(String[] args) throws Exception {
        System.out.println(AesHelper.encrypt("123456"));
        System.out.println(AesHelper.decrypt("LFEt60GoMTj5/mQQ7HjJeA=="));
    }

    /**
     * 解密字符串
     *
     * @param text 加密文本
     */
    public static String decrypt(String text) {

        String plainText;

        try {
            loadKey();
            if(TextUtils.isEmpty(key)){
                Q1LogUtils.d(" key cannot be empty");
                return "";
            }
            byte[] encryptedBytes = Base64.decode(text, Base64.NO_WRAP);
            // 创建Cipher实例并初始化为解密模式
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            byte[] keyBytes = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ALGORITHM);

            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // 执行解密操作
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            // 去掉加密时补的 0
            int length = decryptedBytes.length;
            // Walks back over trailing zero bytes to undo the padding from encrypt, so a plaintext
            // that itself ended in zero bytes comes back without them.
            while (length > 0 && decryptedBytes[length - 1] == 0) {
                length--;
            }
            plainText = new String(decryptedBytes, 0, length, "utf-8");

            // 返回解密后的数据
            return plainText;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Seeds a SecureRandom with the secret's bytes and has an AES KeyGenerator produce a 128-bit
     * key from it. It logs and returns null if AES is not available.
     */
    private static SecretKeySpec deriveKeySpec(String secretKey) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
            keyGenerator.init(128, new SecureRandom(secretKey.getBytes()));
            SecretKey key = keyGenerator.generateKey();
            return new SecretKeySpec(key.getEncoded(), ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            Q1LogUtils.e("");
        }
        return null;
    }
}
