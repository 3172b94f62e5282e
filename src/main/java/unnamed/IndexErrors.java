/*
 * appendSize never returns: it appends size to the message, then throws IndexOutOfBoundsException.
 */
package unnamed;

/** Ends an index error's message with the size and throws it. */
public final class IndexErrors {
    private IndexErrors() {}

    public static void appendSize(int size, StringBuilder message) {
        throw new IndexOutOfBoundsException(message.append(size).toString());
    }
}
