package app.crypto;

/**
 * Encodes bytes in place by adding the byte recorded keyLength steps earlier.
 */
public class Rc4Encryptor extends Rc4State {
    public Rc4Encryptor(int keyLength) {
        super(keyLength);
    }

    // Each encoded byte is recorded in the history buffer at the current position, which then moves back by one.
    public void encrypt(byte[] data, int start, int length) {
        int i = start;
        int end = start + length;
        while (i < end) {
            // Adds the byte stored keyLength steps earlier, since index only decreases. The buffer
            // starts zeroed, so the first keyLength bytes pass unchanged.
            data[i] = (byte) (data[i] + sbox[(keyLength + index) & 0xFF]);
            int previous = this.index;
            this.index = previous - 1;
            this.sbox[previous & 0xFF] = data[i];
            i++;
        }
    }
}
