/*
 * Encrypts data with an RSA public key given as Base64 text and returns the ciphertext as
 * URL-encoded Base64, or null if encryption fails.
 */
package qunar.legoOld.utils;

import com.vallalia.utils.QLog;
import com.vallalia.pay.utils.Base64Codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    private static String encode64(byte[] bs) {
        return Base64Codec.encode(bs);
    }

    private static byte[] decode64(String s) {
        return Base64Codec.decode(s);
    }

    private static byte[] RSAencryptByPublicKey(byte[] srcBytes, String publicKey)
            throws Exception {
        byte[] keyBytes = Base64Codec.decode(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(x509KeySpec);
        byte[] enBytes = new byte[0];
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int pos = 0;
        // Slices stay under the PKCS#1 v1.5 limit of key size minus 11 bytes for keys of 1024 bits
        // or more. Each slice becomes one key-sized block, so 250 bytes under a 1024-bit key give
        // three blocks of 384 bytes in total, and empty input gives none.
        int block = 100;
        while (pos < srcBytes.length) {
            enBytes = ArrayUtils.addAll(enBytes, cipher.doFinal(ArrayUtils.subarray(srcBytes, pos, pos + block)));
            pos += block;
        }
        return enBytes;
    }

    public static String encryptByPublicKey(byte[] plain, String publicKey) {
        byte[] srcBytes = null;
        try {
            srcBytes = RSAencryptByPublicKey(plain, publicKey);
        } catch (Exception e) {
            QLog.e("RSAUtils", "encrypt error " + e.toString());
            return null;
        }
        // Base64 output can contain plus, slash and equals signs, which the URL encoding escapes.
        return uEncode(encode64(srcBytes));
    }

    public static String encryptByPublicKey(String sourceStr, String publicKey) {
        // The text is URL-encoded before encryption and its bytes taken with the platform charset,
        // so decrypting yields URL-encoded text.
        sourceStr = uEncode(sourceStr);
        return encryptByPublicKey(sourceStr.getBytes(), publicKey);
    }

    private static String uEncode(String q) {
        String q1 = null;
        try {
            // Any encoding failure is swallowed and leaves null as the result.
            q1 = URLEncoder.encode(q, "utf-8");
        } catch (Exception e) {
        }
        return q1;
    }

    private static String uDncode(String q) throws UnsupportedEncodingException {
        String q1 = URLDecoder.decode(q, "utf-8");
        return q1;
    }


}
