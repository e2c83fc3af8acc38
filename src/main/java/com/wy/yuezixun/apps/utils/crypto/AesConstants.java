/*
 * Fixed AES key and IV strings used by AesCipher's encrypt and decrypt.
 */
package com.wy.yuezixun.apps.utils.crypto;

public class AesConstants {
    //AES 128位
    public static final String KEY = "YOUR_AES_KEY_16B";
    public static final String iv = "1234567890123412";//偏移量
}
