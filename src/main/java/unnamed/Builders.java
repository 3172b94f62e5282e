/*
 * appendTail appends three strings and returns the builder's whole text, including anything
 * already in it; the builder keeps what was appended.
 */
package unnamed;

/** StringBuilder appends that end a text. */
public final class Builders {
    private Builders() {
    }

    public static String appendTail(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
