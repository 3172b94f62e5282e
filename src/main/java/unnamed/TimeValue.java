/*
 * Keeps a time as a fraction of BigIntegers, so sums and comparisons never lose precision. Every
 * result goes through the constructor, which reduces the fraction and makes the denominator
 * positive. Comparison cross-multiplies instead of dividing. toUnits is the one place a value
 * leaves the exact form, rounding to a long count of units.
 */
package unnamed;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.math.BigDecimal;

/** An exact time in seconds, kept as a fraction. */
public final class TimeValue implements Comparable<TimeValue> {
    public static final TimeValue ZERO = new TimeValue(BigInteger.ZERO, BigInteger.ONE);
    public final BigInteger numerator;
    public final BigInteger denominator;

    public TimeValue(BigInteger numerator, BigInteger denominator) {
        if (denominator.signum() == 0) {
            throw new ArithmeticException("zero timescale");
        }
        // BigInteger.gcd is never negative; with a negative denominator it is negated, so the
        // division flips both signs: 3/-6 becomes -1/2.
        BigInteger gcd = numerator.gcd(denominator);
        if (denominator.signum() < 0) {
            gcd = gcd.negate();
        }
        this.numerator = gcd.signum() == 0 ? numerator : numerator.divide(gcd);
        this.denominator = gcd.signum() == 0 ? denominator : denominator.divide(gcd);
    }

    public TimeValue plus(TimeValue other) {
        // a/b + c/d = (ad + cb)/bd, then reduced by the constructor: 1/2 + 1/3 = 5/6.
        return new TimeValue(numerator.multiply(other.denominator).add(other.numerator.multiply(denominator)), denominator.multiply(other.denominator));
    }

    public TimeValue minus(TimeValue other) {
        return plus(new TimeValue(other.numerator.negate(), other.denominator));
    }

    /** Negative, zero or positive as this is before, at or after other. */
    public int order(TimeValue other) {
        // Cross-multiplying keeps the sign of the result right because both denominators are
        // positive after construction.
        return numerator.multiply(other.denominator).compareTo(other.numerator.multiply(denominator));
    }

    @Override
    public int compareTo(TimeValue other) {
        return order(other);
    }

    /** This time in units of 1/perSecond seconds, rounded down, or up when roundUp is set. */
    public long toUnits(long perSecond, boolean roundUp) {
        // Scales before dividing so rounding happens once: 1/3 s at 1000 per second gives 333
        // rounded down or 334 rounded up. longValueExact throws ArithmeticException when the
        // result does not fit a long.
        BigDecimal units = new BigDecimal(numerator.multiply(BigInteger.valueOf(perSecond))).divide(new BigDecimal(denominator), 0,
                roundUp ? RoundingMode.CEILING : RoundingMode.FLOOR);
        return units.longValueExact();
    }

    @Override
    public boolean equals(Object other) {
        // Equal values reduce to the same numerator and denominator, so this agrees with hashCode.
        return other instanceof TimeValue && order((TimeValue) other) == 0;
    }

    @Override
    public int hashCode() {
        return numerator.hashCode() * 31 + denominator.hashCode();
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator + " s";
    }
}
