package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib's endsWith with ignoreCase. */
public final class SuffixHelpers {
    private SuffixHelpers() {
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }
}
