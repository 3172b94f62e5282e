/*
 * Two argument guards that throw different exception types.
 */
package unnamed;

/** Argument checks. */
public final class Validation {
    private Validation() {
    }

    /** A negative value is refused (INVALID_ARGUMENT), and zero too unless allowZero. */
    public static void check(long value, boolean allowZero) {
        // With allowZero false, zero fails as well: check(0, false) throws and check(0, true)
        // passes.
        if (value < 0L || value == 0L && !allowZero) {
            throw new DrmException(DrmErrorCode.INVALID_ARGUMENT, null);
        }
    }

    public static void requireNonNegative(long value, boolean check) {
        // When the check flag is false, no value is rejected, negatives included.
        if (check && value < 0L) {
            throw new IllegalArgumentException("Value must not be negative: " + value);
        }
    }
}
