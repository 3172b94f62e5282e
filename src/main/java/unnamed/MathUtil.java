/*
 * Thin static wrappers: until gives an Iterable that makes a new IntRangeIterator on each
 * iteration, clamp calls Kotlin's coerceIn, and toTimePoint hands value and timescale to
 * TimeUtil.ofTimescale.
 */
package unnamed;

import kotlin.ranges.RangesKt;

/** Ranges, clamping and exact time points. */
public final class MathUtil {
    private MathUtil() {
    }

    /** The ints from start up to end (excluded), iterated by an IntRangeIterator. */
    public static Iterable<Integer> until(int start, int end) {
        return () -> new IntRangeIterator(start, end);
    }

    public static long clamp(long value, long min, long max) {
        // coerceIn throws IllegalArgumentException when min exceeds max.
        return RangesKt.coerceIn(value, min, max);
    }

    public static TimeValue toTimePoint(long value, long timescale) {
        return TimeUtil.ofTimescale(value, timescale);
    }
}
