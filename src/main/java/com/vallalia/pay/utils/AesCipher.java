/*
 * Encrypts a UTF-8 string to bytes and decrypts bytes back to a string with AES in CBC mode and
 * PKCS5 padding, using the given key and the single iv held by the class. Each call builds a fresh
 * Cipher, so calls share no cipher state. decrypt only recovers text that encrypt produced with
 * the same key.
 */
package com.vallalia.pay.utils;

import com.vallalia.utils.TimeStats;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    /**
     * Used by both methods; decrypt needs the same iv that encrypt used, so changing it makes
     * earlier ciphertext unreadable.
     */
    private static byte[] iv = "01M2w3q4b5c6t7k8".getBytes();

    public static byte[] encrypt(String message, byte[] key) {
        try {
            // The key length must suit AES (16, 24 or 32 bytes) or init throws
            // InvalidKeyException, which ends in the null return.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec paramSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, paramSpec);
            return cipher.doFinal(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            (new Object[1])[0] = e;
            TimeStats.logError();
        } catch (NoSuchPaddingException e) {
            (new Object[1])[0] = e;
            TimeStats.logError();
        } catch (InvalidKeyException e) {
            (new Object[1])[0] = e;
            TimeStats.logError();
        } catch (IllegalBlockSizeException e) {
            (new Object[1])[0] = e;
            TimeStats.logError();
        } catch (BadPaddingException e) {
            (new Object[1])[0] = e;
            TimeStats.logError();
        } catch (InvalidAlgorithmParameterException e) {
            (new Object[1])[0] = e;
            TimeStats.logError();
        } catch (UnsupportedEncodingException e) {
            (new Object[1])[0] = e;
            TimeStats.logError();
        }
        // Reached only after a caught failure, so callers must check for null.
        return null;
    }

    public static String decrypt(byte[] message, byte[] key) {
        String ret = "";
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec paramSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, paramSpec);
            byte[] result = cipher.doFinal(message);
            ret = new String(result, "UTF-8");
        } catch (Exception e) {
            (new Object[1])[0] = e;
            TimeStats.logError();
            ret = "";
        }
        return ret;
    }
}
