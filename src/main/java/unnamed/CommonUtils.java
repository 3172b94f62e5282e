package unnamed;

import java.util.Locale;

/** Small helpers on strings shared by the value classes. */
public final class CommonUtils {
    private CommonUtils() {}

    /** Lower case by the ASCII rules, whatever the default locale. */
    public static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
