/*
 * Wraps a Duration's raw long so it can be passed where an object is needed.
 */
package unnamed;

/** A kotlin.time.Duration held as an object: its raw value, as DurationKt.toDuration gives it. */
public final class BoxedDuration {
    public final long rawValue;

    public BoxedDuration(long rawValue) {
        this.rawValue = rawValue;
    }
}
