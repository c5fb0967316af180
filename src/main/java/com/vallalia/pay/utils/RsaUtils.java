/*
 * Builds an RSA public key from decimal modulus and exponent strings and encrypts bytes with it
 * under PKCS#1 v1.5 padding, splitting the input into blocks the key can hold, concatenating the
 * ciphertext blocks and returning Base64Codec.encode of the result.
 */
package com.vallalia.pay.utils;

import com.vallalia.utils.TimeStats;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaUtils {

	public static RSAPublicKey buildPublicKey(String modulusStr,
                                              String exponentStr) {
        // Stays null when either string is not a decimal integer or key generation fails; the
        // exception is swallowed, so callers must check for null before passing the key to
        // encryptRsa.
        RSAPublicKey key = null;
		try {
			BigInteger modulus = new BigInteger(modulusStr);
			BigInteger exponent = new BigInteger(exponentStr);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			key = (RSAPublicKey) keyFactory.generatePublic(new RSAPublicKeySpec(
					modulus, exponent));
		} catch (Exception e) {
            TimeStats.noOpVoid4();
		}
        return key;
    }

    /**
     * method: RSA encrypt
     */
    public static String encryptRsa(byte[] data, RSAPublicKey publicKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] output = new byte[0];
        // block length
        int block_size = publicKey.getModulus().bitLength() / 8 - 11;
        // Ceiling division: 250 bytes with 117-byte blocks gives 2 full blocks plus a 16-byte
        // remainder, so 3 blocks.
        int loop_Len = data.length / block_size;
        int remainder_len = data.length % block_size;
        if (remainder_len != 0) {
            loop_Len++;
        }

        // initialize 2d array
        byte[][] plaintext_array = new byte[loop_Len][];
        for (int i = 0; i < loop_Len; i++) {
            plaintext_array[i] = new byte[block_size];
            if (i == loop_Len - 1 && remainder_len != 0) {
                plaintext_array[i] = new byte[remainder_len];
                System.arraycopy(data, i * block_size, plaintext_array[i], 0,
                        remainder_len);
            } else {
                System.arraycopy(data, i * block_size, plaintext_array[i], 0,
                        block_size);
            }
        }

        // encrypt and merge
        for (byte[] bs : plaintext_array) {
            byte[] encryptedData = cipher.doFinal(bs);
            byte[] appendData = null;
            // add
            int al = 0;
            int dl = 0;
            if (output != null) {
                al = output.length;
            }
            if (encryptedData != null) {
                dl = encryptedData.length;
            }
            if (al + dl > 0) {
                appendData = new byte[al + dl];
            }

            if (al > 0) {
                System.arraycopy(output, 0, appendData, 0, al);
            }
            if (dl > 0) {
                System.arraycopy(encryptedData, 0, appendData, al, dl);
            }
            output = appendData;
        }
        String s = Base64Codec.encode(output);
        return s;
    }
}
