/*
 * Fills a fresh array of the requested length from one shared SecureRandom. Size 0 gives an empty
 * array, and a negative size throws NegativeArraySizeException.
 */
package unnamed;

import java.security.SecureRandom;

public final class RandomBytes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomBytes() {
    }

    public static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
