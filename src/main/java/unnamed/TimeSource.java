/*
 * A clock type whose constructor takes an int and holds no state.
 */
package unnamed;

/** A clock. */
public final class TimeSource {
    public TimeSource(int unused) {
    }
}
