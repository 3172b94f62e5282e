/*
 * Immutable record of one scheduled retry: which attempt it is, how long it waits and when it
 * began, with all times in milliseconds.
 */
package unnamed;

/** A retry was scheduled. */
public final class RetryEvent extends YlEngineEvent {
    public final int attempt;
    public final long delayMs;
    public final long startedAtMs;

    public RetryEvent(int attempt, long delayMs, long startedAtMs) {
        this.attempt = attempt;
        this.delayMs = delayMs;
        this.startedAtMs = startedAtMs;
    }
}
