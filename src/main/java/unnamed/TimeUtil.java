package unnamed;

import java.math.BigInteger;

import kotlin.ranges.RangesKt;

/** Makes exact times. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** value units of 1/timescale seconds. */
    public static TimeValue ofTimescale(long value, long timescale) {
        return new TimeValue(BigInteger.valueOf(value), BigInteger.valueOf(timescale));
    }

    /** from, from + 1, ... to - 1. */
    public static Iterable<Integer> range(int from, int to) {
        return RangesKt.until(from, to);
    }
}
