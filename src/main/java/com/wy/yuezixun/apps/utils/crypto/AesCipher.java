/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. encrypt and decrypt pass AesConstants' key and IV to encryptWithKey and
 * decryptWithKey. Those methods turn the strings into UTF-8 bytes for encryptBytes and
 * decryptBytes. Errors inside the cipher steps are logged and returned as an empty string, so
 * callers cannot tell a failure from empty output.
 */
package com.wy.yuezixun.apps.utils.crypto;

import android.util.Base64;

import com.wy.yuezixun.apps.utils.Logger;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String transformation = "AES/CBC/PKCS5Padding";

    /*
    * 加密
    *
    * @param data 待加密数据
    * @return 返回Base64转码后的加密数据
    */
    public static String encrypt(String data) {
        return encryptWithKey(data, AesConstants.KEY, AesConstants.iv);
    }

    /**
     * A null data, key or iv throws NullPointerException here, since only
     * UnsupportedEncodingException is caught.
     */
    public static String encryptWithKey(String data, String key, String iv) {
        try {
            return encryptBytes(data.getBytes("UTF-8"), key.getBytes("UTF-8"),
                    iv.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.e("加密失败:" + e.getMessage());
        }
        return "";
    }

    public static String decrypt(String data) {
        return decryptWithKey(data, AesConstants.KEY, AesConstants.iv);
    }

    public static String decryptWithKey(String data, String key, String iv) {
        try {
            // 待解密内容
            return decryptBytes(data.getBytes("UTF-8"), key.getBytes("UTF-8"),
                    iv.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.e("解密失败:" + e.getMessage());
        }

        return "";
    }

    public static String decryptBytes(byte[] data, byte[] keyBytes,
                                      byte[] ivBytes) {
        try {
            // The input must be the Base64 text that encryptBytes produces, not raw ciphertext.
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);// 先用base64解码

            Cipher cipher = Cipher.getInstance(transformation);
            // The key must be 16, 24 or 32 bytes and the IV 16 bytes; otherwise init throws and
            // the method returns an empty string.
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBytes));// 初始化
            byte[] original = cipher.doFinal(encrypted);
            // Decoded with the platform default charset, while encryption took UTF-8 input.
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("解密异常:"+e.getMessage());
        }
        return "";
    }

    /*
     * 加密
     *
     * @param data
     * 待加密数据
     * @param keyBytes
     * 密码
     * @param ivBytes
     * 向量
     * @return 返回Base64转码后的加密数据
     */
    public static String encryptBytes(byte[] data, byte[] keyBytes,
                                      byte[] ivBytes) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivBytes));
            byte[] encrypted = cipher.doFinal(data);
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline, and
            // both become part of the returned string.
            byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);// base64编码
            return new String(encoded);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("加密异常："+e.getMessage());
        }
        return "";
    }

}
