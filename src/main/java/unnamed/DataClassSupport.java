/*
 * Static steps that are chained to compute a data class's hashCode and toString field by field.
 */
package unnamed;

/** The shared steps of data-class hashCode and toString: each mix adds a field's hash and multiplies. */
public final class DataClassSupport {
    private DataClassSupport() {
    }

    public static int mixString(int hash, int multiplier, String value) {
        // Unlike mixNullable, this calls hashCode directly, so value must be non-null.
        return (hash + value.hashCode()) * multiplier;
    }

    public static int mixLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int mixHash(int value, int hash, int multiplier) {
        // For example, value 5, hash 2 and multiplier 31 give (2 + 5) * 31 = 217; int overflow
        // wraps around.
        return (hash + value) * multiplier;
    }

    public static int mixNullable(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int mixBoolean(int hash, int multiplier, boolean value) {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static void appendField(StringBuilder builder, String label, long value, String nextLabel) {
        builder.append(label).append(value).append(nextLabel);
    }

    /**
     * Finishes the builder by appending the last value and the closer, and returns the whole
     * string.
     */
    public static String appendAndClose(StringBuilder builder, long value, String close) {
        return builder.append(value).append(close).toString();
    }
}
