/*
 * Carries only a duration in microseconds and offers no seek points.
 */
package unnamed;

/** A stream that can only be read from its start. */
public final class SeekMapUnseekable {
    public final long durationUs;

    public SeekMapUnseekable(long durationUs) {
        this.durationUs = durationUs;
    }
}
