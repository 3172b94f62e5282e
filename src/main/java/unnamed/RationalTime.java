package unnamed;

import java.math.BigInteger;

/** An exact time: value / timescale seconds. */
public final class RationalTime implements Comparable<RationalTime> {
    public static final RationalTime ZERO = new RationalTime(0L, 1L);
    public final long value;
    public final long timescale;

    public RationalTime(long value, long timescale) {
        this.value = value;
        this.timescale = timescale;
    }

    @Override
    public int compareTo(RationalTime other) {
        return BigInteger.valueOf(value).multiply(BigInteger.valueOf(other.timescale))
                .compareTo(BigInteger.valueOf(other.value).multiply(BigInteger.valueOf(timescale)));
    }
}
