/*
 * DEFAULT is one shared zero-length array, so handing it out allocates nothing and it holds no
 * bytes that could change.
 */
package unnamed;

/** Shared byte arrays. */
public final class ByteArrays {
    public static final byte[] DEFAULT = new byte[0];

    private ByteArrays() {
    }
}
