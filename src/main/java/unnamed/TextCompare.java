package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib's endsWith and case-insensitive equals. */
public final class TextCompare {
    private TextCompare() {
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean textEquals(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
