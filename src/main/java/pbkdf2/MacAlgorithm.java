/*
 * Keyed MAC contract used by the key generator; setKey comes before computeMac.
 */
package pbkdf2;

public interface MacAlgorithm {
    public int getMacLength2();

    public void setKey(byte[] key);

    public byte[] computeMac(byte[] message);
}
