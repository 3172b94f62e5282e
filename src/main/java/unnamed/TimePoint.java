/*
 * Takes a wall-clock start in microseconds when built, and reset takes it again.
 */
package unnamed;

/** A point in time, in microseconds. */
public final class TimePoint {
    public long startMicros = System.currentTimeMillis() * 1000L;

    public void reset() {
        startMicros = System.currentTimeMillis() * 1000L;
    }
}
