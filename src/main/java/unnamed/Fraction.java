/*
 * Stores numerator and denominator exactly as given, without reducing them; DEFAULT is one over
 * one, a ratio of 1.
 */
package unnamed;

/** A ratio of two numbers. */
public final class Fraction {
    public static final Fraction DEFAULT = new Fraction(1, 1);
    public final long numerator;
    public final long denominator;

    public Fraction(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }
}
