/*
 * Mutable strike count and nullable timestamps in milliseconds; a null timestamp means the event
 * has not happened.
 */
package unnamed;

/** Bad-window strikes and the times of the last quality step-down and live-edge jump. */
public final class StallDetector {
    public int strikes;
    public Long lastDowngradeMs;
    public Long lastLiveSeekMs;

    public StallDetector(int kind, byte flags) {
    }

    /** One step down at most every 60 s. */
    public boolean canDowngrade(long now) {
        // Null means no step down yet. With the last one at 70000 ms, 125000 gives 55000 and
        // false, while 130000 gives true.
        return lastDowngradeMs == null || now - lastDowngradeMs >= 60000L;
    }
}
