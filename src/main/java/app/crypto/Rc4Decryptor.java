package app.crypto;

/**
 * Reverses Rc4Encryptor, writing the decoded bytes into the given output array.
 */
public class Rc4Decryptor extends Rc4State {
    public Rc4Decryptor(int keyLength) {
        super(keyLength);
    }

    // The encoded input byte is recorded in the history buffer; the decoded byte goes to keystream[i].
    public void decrypt(byte[] data, int start, int length, byte[] keystream) {
        for (int i = 0; i < length; i++) {
            int previous = index;
            byte b = sbox[(keyLength + previous) & 0xFF];
            index = previous - 1;
            // Records the encoded input byte, as the encryptor does, so both histories stay in
            // step.
            sbox[previous & 0xFF] = data[start + i];
            // Output starts at index 0 whatever start is; keystream needs at least length bytes.
            keystream[i] = (byte) (data[start + i] - b);
        }
    }
}
