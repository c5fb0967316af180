/*
 * Checks RSAUtils.encryptByPublicKey on a 250-byte payload with a fresh 1024-bit key. The result,
 * which is Base64 and URL-encoded, is decoded and opened with the private key one block at a time,
 * and it must give back the original bytes.
 */
package qunar.legoOld.utils;

import static org.junit.Assert.assertArrayEquals;


import com.vallalia.pay.utils.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @Test
    public void aLongPayloadIsEncryptedInChunksThatThePrivateKeyOpens() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // 250 bytes is more than one PKCS#1 v1.5 block of a 1024-bit key can hold (128 - 11 = 117
        // bytes), so the payload has to be split, for example into 117, 117 and 16 bytes.
        byte[] plain = new byte[250];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) i;
        }

        String sealed = RSAUtils.encryptByPublicKey(plain, Base64Codec.encode(pair.getPublic().getEncoded()));

        byte[] cipherText = Base64Codec.decode(URLDecoder.decode(sealed, "utf-8"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream opened = new ByteArrayOutputStream();
        // Each ciphertext block is 128 bytes, the key size, so the decoded text is read in
        // 128-byte steps and each block is decrypted alone; this passes only if the encryptor used
        // this same padding.
        for (int pos = 0; pos < cipherText.length; pos += 128) {
            opened.write(cipher.doFinal(cipherText, pos, 128));
        }
        assertArrayEquals(plain, opened.toByteArray());
    }
}
