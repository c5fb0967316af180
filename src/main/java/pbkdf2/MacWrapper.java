/*
 * Adapts a javax.crypto Mac to MacAlgorithm. The constructor looks up the algorithm, by default or
 * from a named provider, and caches its output length. setKey initializes the Mac with the raw key
 * bytes; after that, either computeMac or updateMac followed by finishMac produces tags. Lookup
 * and key errors surface as RuntimeExceptions that wrap the checked cause.
 */
package pbkdf2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/*
 * Wraps a MAC so it can be used as MacAlgorithm.
 */
public class MacWrapper implements MacAlgorithm {
    protected String algorithm;
    protected Mac mac;
    /**
     * Read once at construction, so getMacLength2 never queries the Mac again.
     */
    protected int macLength;

    public MacWrapper(String algorithm) {
        this.algorithm = algorithm;
        try {
            mac = Mac.getInstance(algorithm);
            macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public MacWrapper(String algorithm, String cryptoProvider) {
        this.algorithm = algorithm;
        try {
            mac = Mac.getInstance(algorithm, cryptoProvider);
            macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getMacLength2() {
        return macLength;
    }

    @Override
    public void setKey(byte[] key) {
        try {
            // The stored algorithm name is reused as the key's algorithm.
            mac.init(new SecretKeySpec(key, algorithm));
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] computeMac(byte[] message) {
        // doFinal returns the tag and resets the Mac, so the same key can compute the next tag
        // without calling setKey again.
        return mac.doFinal(message);
    }

    public byte[] finishMac() {
        // Completes a MAC fed through updateMac calls and resets the Mac for the next one.
        return mac.doFinal();
    }

    public void updateMac(byte[] input, int offset, int len) {
        try {
            mac.update(input, offset, len);
        } catch (IllegalStateException e) {
            // The IllegalStateException, which is raised when the Mac is used before setKey, is
            // rewrapped unchecked.
            throw new RuntimeException(e);
        }
    }
}
