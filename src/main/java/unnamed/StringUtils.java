package unnamed;

/** String helpers (kotlin.text) under the names PluginHandler calls. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(String s) {
        return kotlin.text.StringsKt.isBlank(s);
    }

    public static boolean startsWith(String s, char c) {
        return kotlin.text.StringsKt.startsWith(s, c, false);
    }

    public static String substringBefore(String s, char c) {
        return kotlin.text.StringsKt.substringBefore(s, c, s);
    }

    /** The text after the last '.', or missing when there is none. */
    public static String fileExtension(String path, String missing) {
        return kotlin.text.StringsKt.substringAfterLast(path, '.', missing);
    }
}
