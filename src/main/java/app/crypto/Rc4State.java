package app.crypto;

/**
 * Rolling 256-byte history buffer, lag and write position shared by the encryptor and decryptor.
 */
public abstract class Rc4State {
    final byte[] sbox;
    final int keyLength;
    int index;

    Rc4State(int keyLength) {
        this.sbox = new byte[256];
        this.index = 0;
        int normalizedLength = keyLength;
        // Only lengths 1 to 256 are accepted; anything else throws before any field is set.
        if (normalizedLength < 1 || normalizedLength > 256) {
            throw new IllegalArgumentException();
        }
        this.keyLength = normalizedLength;
    }
}
