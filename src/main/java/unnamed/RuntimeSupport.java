/*
 * checkRange returns the checked value so it can be used inline; checkRange(3, 3) throws with the
 * message "3 not in [0, 3)".
 */
package unnamed;

/** Argument checks shared by the media code. */
public final class RuntimeSupport {
    private RuntimeSupport() {}

    /** Throws IndexOutOfBoundsException unless 0 <= value < limit. */
    public static int checkRange(int value, int limit) {
        if (value < 0 || value >= limit) {
            throw new IndexOutOfBoundsException(value + " not in [0, " + limit + ")");
        }
        return value;
    }
}
