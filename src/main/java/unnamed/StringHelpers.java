/*
 * Wraps kotlin-stdlib's substringBefore for Java callers: "a?b" split at '?' gives "a", and "ab",
 * which has no '?', comes back whole.
 */
package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib's substringBefore with the text itself as the missing-delimiter value. */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }
}
