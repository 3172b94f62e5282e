/*
 * Builds exact TimeValue fractions from pairs of longs and gives int range helpers backed by
 * Kotlin's ranges library.
 */
package unnamed;

import java.math.BigInteger;

import kotlin.ranges.RangesKt;

/** Makes exact times. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** value units of 1/timescale seconds. */
    public static TimeValue ofTimescale(long value, long timescale) {
        // TimeValue reduces the fraction, so 90000 units at timescale 90000 gives 1/1, and a zero
        // timescale throws ArithmeticException.
        return new TimeValue(BigInteger.valueOf(value), BigInteger.valueOf(timescale));
    }

    /** a / b seconds. */
    public static TimeValue ratio(long a, long b) {
        return new TimeValue(BigInteger.valueOf(a), BigInteger.valueOf(b));
    }

    /** from, from + 1, ... to - 1, with an iterator whose hasMore tells if more follow. */
    public static IndexRange until(int from, int to) {
        return new IndexRange(from, to);
    }

    public static int clamp(int value, int min, int max) {
        // coerceIn throws IllegalArgumentException when min exceeds max; clamp(12, 0, 10) gives
        // 10.
        return RangesKt.coerceIn(value, min, max);
    }

    /** from, from + 1, ... to - 1. */
    public static Iterable<Integer> range(int from, int to) {
        // The range is empty when to is at or below from.
        return RangesKt.until(from, to);
    }
}
