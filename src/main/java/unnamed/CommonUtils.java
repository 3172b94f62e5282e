package unnamed;

import java.util.Locale;

/** Media3 Util helpers. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}
