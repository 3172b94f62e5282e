/*
 * An immutable pair of two untyped values; with no equals override, two pairs compare by identity.
 */
package unnamed;

/** Two values (kotlin's Pair). */
public final class PairValue {
    public final Object first;
    public final Object second;

    public PairValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
