package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib's toIntOrNull, called with the radix first. */
public final class IntParsing {
    private IntParsing() {
    }

    public static Integer toIntOrNull(int radix, String text) {
        return StringsKt.toIntOrNull(text, radix);
    }
}
