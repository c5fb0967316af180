/*
 * Derives a key of a requested byte length from a password using iterated MAC blocks. generateKey
 * keys a lazily created MacWrapper with the password bytes. deriveBlocks then fills as many
 * MAC-length blocks as needed, each via computeBlock, and trims the result to the requested
 * length. Salt, iteration count and algorithm come from the parameters object; the MAC instance is
 * kept across calls and re-keyed each time.
 */
package pbkdf2;

import convert.CharConverter;

public class Pbkdf2Generator {
    protected Pbkdf2Parameters parameters;
    protected MacAlgorithm mac;

    public Pbkdf2Generator(Pbkdf2Parameters parameters) {
        this.parameters = parameters;
        mac = null;
    }

    /**
     * Writes toe as four big-endian bytes; each cast keeps the low eight bits of its quotient. For
     * example, 1 gives 00 00 00 01.
     */
    protected void writeBigEndianInt(byte[] out, int offset, int toe) {
        out[offset] = (byte) (toe / (256 * 256 * 256));
        out[offset + 1] = (byte) (toe / (256 * 256));
        out[offset + 2] = (byte) (toe / 256);
        out[offset + 3] = (byte) toe;
    }

    protected void xorInto(byte[] arr1, byte[] arr2) {
        // arr2 must be at least as long as arr1.
        for (int i = 0; i < arr1.length; i++)
            arr1[i] ^= arr2[i];
    }

    protected byte[] deriveBlocks(MacAlgorithm mac, byte[] salt, int iterations, int keyLength) {
        if (salt == null)
            salt = new byte[0];
        int macLength = mac.getMacLength2();
        // For example, keyLength 40 with a 32-byte MAC gives 2 blocks and lastBlockLength 8, so
        // the 64-byte buffer is trimmed to 40 bytes.
        int blocks = ceilDiv(keyLength, macLength);
        int lastBlockLength = keyLength - (blocks - 1) * macLength;

        byte[] derivedKey = new byte[blocks * macLength];
        int offset = 0;
        // Block indices start at 1 and are written after the salt inside computeBlock.
        for (int i = 1; i <= blocks; i++) {
            computeBlock(derivedKey, offset, mac, salt, iterations, i);
            offset += macLength;
        }

        if (lastBlockLength < macLength) {
            byte[] derivedKey2 = new byte[keyLength];
            System.arraycopy(derivedKey, 0, derivedKey2, 0, keyLength);
            return derivedKey2;
        }
        return derivedKey;
    }

    protected void computeBlock(byte[] out, int outOffset, MacAlgorithm mac, byte[] salt, int iterations, int i) {
        int hLength = mac.getMacLength2();
        byte[] u = new byte[hLength];

        // The first input is the salt followed by the block index. Each round replaces tmp with
        // its MAC and XORs that into u, so u ends as the XOR of every round's output.
        byte[] tmp = new byte[salt.length + 4];
        System.arraycopy(salt, 0, tmp, 0, salt.length);
        writeBigEndianInt(tmp, salt.length, i);

        for (int j = 0; j < iterations; j++) {
            tmp = mac.computeMac(tmp);
            xorInto(u, tmp);
        }
        System.arraycopy(u, 0, out, outOffset, hLength);
    }

    protected void initMac(byte[] passwordBytes) {
        // The MAC is created only on first use; later calls reuse it and only re-key it.
        if (mac == null)
            mac = new MacWrapper(parameters.getAlgorithm());
        mac.setKey(passwordBytes);
    }

    protected int ceilDiv(int x, int y) {
        // Adds one when x leaves a positive remainder, so ceilDiv(40, 32) is 2 and ceilDiv(64, 32)
        // is 2.
        int div = (x % y > 0) ? 1 : 0;
        return x / y + div;
    }

    public byte[] generateKey(char[] password, int keyLengthInBytes) {
        if (password == null)
            throw new NullPointerException();
        initMac(CharConverter.toBytes(password));
        if (keyLengthInBytes == 0)
            keyLengthInBytes = mac.getMacLength2();
        return deriveBlocks(mac, parameters.getSalt(), parameters.getIterationCount(), keyLengthInBytes);
    }
}
