package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib's toIntOrNull (called with the radix first), toLongOrNull and toDoubleOrNull. */
public final class IntParsing {
    private IntParsing() {
    }

    public static Integer toIntOrNull(int radix, String text) {
        return StringsKt.toIntOrNull(text, radix);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static Double toDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
