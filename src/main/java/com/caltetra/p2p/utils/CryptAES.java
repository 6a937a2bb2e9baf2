/*
 * Encrypts and decrypts strings with AES, exchanging the ciphertext as Base64 text. The UTF-8
 * bytes of the key string are used directly as the AES key. AES_Decrypt reverses AES_Encrypt when
 * both are given the same key.
 */
package com.caltetra.p2p.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据aes加解密：AES/ECB/PKCS5Padding，密文base64
 */
public class CryptAES {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String AES_Encrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // AES accepts only 16, 24 or 32 key bytes, and any other length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 on one line with no trailing newline.
        return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
    }

    public static String AES_Decrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // DEFAULT decoding also accepts wrapped Base64 text. With a wrong key, doFinal usually
        // fails with a padding error instead of returning text.
        byte[] decrypted = cipher.doFinal(android.util.Base64.decode(content, android.util.Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }
}
