/*
 * Folds bytes into a running hash: each step multiplies by 31 and adds the signed byte, and
 * overflow wraps.
 */
package unnamed;

/** The running hash of byte sequences. */
public final class ByteHashing {
    private ByteHashing() {}

    public static int hashRange(int hash, int offset, int length, byte[] bytes) {
        for (int i = offset; i < offset + length; i++) {
            // With seed 2 and bytes {1, 2}, the hash is 2*31+1 = 63, then 63*31+2 = 1955; a byte
            // of 0xFF adds -1.
            hash = hash * 31 + bytes[i];
        }
        return hash;
    }
}
