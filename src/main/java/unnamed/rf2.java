package unnamed;

import kotlin.text.StringsKt;

/** kotlin-stdlib's contains (S) and isBlank (Z). */
public final class rf2 {
    private rf2() {
    }

    public static boolean S(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static boolean Z(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
