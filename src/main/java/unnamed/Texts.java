/*
 * surround(5, "[", "]") gives "[5]". appendAll changes the builder it is given and returns the
 * builder's whole content, including any text it held before.
 */
package unnamed;

/** String building helpers. */
public final class Texts {
    private Texts() {
    }

    public static String surround(int value, String before, String after) {
        return before + value + after;
    }

    public static String appendAll(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
