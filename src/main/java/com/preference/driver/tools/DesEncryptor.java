/*
 * Encrypts UTF-8 text with a key made from the UTF-8 bytes of key and returns unwrapped Base64.
 * Null input or any cryptographic exception returns "".
 */
package com.preference.driver.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密 (DES/ECB/PKCS5Padding, 密钥取 key 的 UTF-8 字节, 至少 8 字节), 结果为 Base64 文本; 失败返回空串.
 */
public final class DesEncryptor {

    private DesEncryptor() {
    }

    public static String encryptDes(String data, String key) {
        if (data == null || key == null) {
            return "";
        }
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            // A key shorter than 8 bytes is copied into an 8-byte array whose remaining bytes stay
            // zero, because DESKeySpec needs at least 8 bytes; only the first 8 bytes of a longer
            // key take effect.
            if (keyBytes.length < 8) {
                byte[] padded = new byte[8];
                System.arraycopy(keyBytes, 0, padded, 0, keyBytes.length);
                keyBytes = padded;
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            // NO_WRAP keeps the output on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
