/*
 * A helper whose only method always throws NullPointerException with the given message and never
 * returns.
 */
package unnamed;

/** Throws the NullPointerException of a failed null check. */
public final class ErrorUtil {
    private ErrorUtil() {}

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
