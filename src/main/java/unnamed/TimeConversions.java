/*
 * Converts milliseconds to microseconds and lets two sentinel values through intact.
 */
package unnamed;

/** Time conversions. */
public final class TimeConversions {
    private TimeConversions() {
    }

    /** Milliseconds to microseconds; the unset and end-of-source markers pass unchanged. */
    public static long msToUs(long timeMs) {
        // Multiplying either sentinel by 1000 would overflow a long, so both come back as they
        // are; 5 ms gives 5000 µs.
        return timeMs == -9223372036854775807L || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000L;
    }
}
