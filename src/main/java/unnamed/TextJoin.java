/*
 * join(3, 7, "id", "-") gives "id3-7": the prefix, the first number, the separator and the second
 * number, in that order.
 */
package unnamed;

/** Builds a text id from two numbers. */
public final class TextJoin {
    private TextJoin() {
    }

    public static String join(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }
}
