/*
 * Trims first, then cuts: truncate(3, "  abcd ") gives "abc", and null stays null.
 */
package unnamed;

/** Text length limits. */
public final class TextLimits {
    private TextLimits() {
    }

    public static String truncate(int max, String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() > max ? trimmed.substring(0, max) : trimmed;
    }
}
