package unnamed;

/** Argument checks. */
public final class Validation {
    private Validation() {
    }

    public static void requireNonNegative(long value, boolean check) {
        if (check && value < 0L) {
            throw new IllegalArgumentException("Value must not be negative: " + value);
        }
    }
}
