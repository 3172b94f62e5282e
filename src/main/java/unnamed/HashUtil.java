/*
 * Null-tolerant wrappers: equal is true for two nulls, and hashOf gives 0 for null, as
 * java.util.Objects defines.
 */
package unnamed;

import java.util.Objects;

/** Equality and hash of data-class fields. */
public final class HashUtil {
    private HashUtil() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashOf(Object value) {
        return Objects.hashCode(value);
    }
}
