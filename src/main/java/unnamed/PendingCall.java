/*
 * An immutable holder of two untyped values, set once at construction.
 */
package unnamed;

/** A call's two values. */
public final class PendingCall {
    public final Object first;
    public final Object second;

    public PendingCall(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
