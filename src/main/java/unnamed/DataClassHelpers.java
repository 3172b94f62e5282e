/*
 * Builds data-class hashes and strings step by step: each mix adds one field's hash to the running
 * value and then multiplies.
 */
package unnamed;

/** The steps of a data class's hashCode and toString. */
public final class DataClassHelpers {
    private DataClassHelpers() {
    }

    public static int mixString(int hash, int factor, String value) {
        // A null string counts as 0; for example, hash 1, factor 31 and value "a" (hash 97) give
        // (1 + 97) * 31 = 3038.
        return (hash + (value == null ? 0 : value.hashCode())) * factor;
    }

    public static int mixLong(long value, int hash, int factor) {
        return (hash + Long.hashCode(value)) * factor;
    }

    public static void appendLong(StringBuilder builder, String label, long value, String nextLabel) {
        builder.append(label).append(value).append(nextLabel);
    }

    /**
     * Appends the last value and the closing text, then returns the finished string.
     */
    public static String appendLast(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }
}
