/*
 * Encrypts short strings with an RSA public key held in a static field shared by the whole
 * process. loadPublickey must succeed before encryptWithRSA is called. A later load replaces the
 * key for all callers.
 */
package com.sollaza.businesscontrol.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：先 loadPublickey(服务器 getpublickey 返回的公钥)，再 encryptWithRSA(明文)
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static PublicKey publicKey;

    /**
     * 加载 Base64 编码的 X.509 公钥；公钥无效时清空，之后的 encryptWithRSA 会抛出异常
     */
    public static void loadPublickey(String publicKeyStr) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
            // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure. Any Base64,
            // algorithm or key error leaves the key null.
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            publicKey = null;
        }
    }

    /**
     * 用已加载的公钥加密（UTF-8），返回不换行的 Base64 密文
     */
    public static String encryptWithRSA(String plainText) throws Exception {
        if (publicKey == null) {
            throw new IllegalStateException("RSA public key not loaded");
        }
        // PKCS#1 v1.5 padding makes the ciphertext differ each time for the same input. It limits
        // the plaintext to the key size in bytes minus 11, for example 117 bytes for a 1024-bit
        // key. doFinal throws for longer input.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
