/*
 * Static helpers only. The equality and hash methods are interchangeable wrappers over Objects, so
 * null equals null and hashes to 0.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

/** Null-safe equality and hashing for the value classes, and small string helpers (Media3 Util's among them). */
public final class CommonUtils {
    private CommonUtils() {}

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashOrZero(Object value) {
        return Objects.hashCode(value);
    }

    public static int hash(Object value) {
        return Objects.hashCode(value);
    }

    /** Lower case by the ASCII rules, whatever the default locale. */
    public static String normalize(String text) {
        // text must not be null; toUpperCase below returns null for null instead.
        return text.toLowerCase(Locale.ROOT);
    }

    public static String toUpperCase(String text) {
        // Uses the US locale so the result does not depend on the device language.
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}
