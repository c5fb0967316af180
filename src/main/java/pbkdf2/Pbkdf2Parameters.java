package pbkdf2;

/**
 * Inputs of a PBKDF2 derivation: the HMAC algorithm name (e.g. "HmacSHA1"), the salt and the
 * iteration count.
 */
public class Pbkdf2Parameters {
    protected String algorithm;
    protected byte[] salt;
    protected int iterationCount;

    public Pbkdf2Parameters(String algorithm, byte[] salt, int iterationCount) {
        this.algorithm = algorithm;
        this.salt = salt;
        this.iterationCount = iterationCount;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public byte[] getSalt() {
        return salt;
    }

    public int getIterationCount() {
        return iterationCount;
    }
}
