/*
 * Immutable pair of a retry choice and its delay; the meaning of each type value is decided by the
 * code that builds and reads it.
 */
package unnamed;

/** A loader's answer to a load error: retry or not, and after how long. */
public final class RetryDecision {
    public final int type;
    public final long retryDelayMs;

    public RetryDecision(int type, long retryDelayMs) {
        this.type = type;
        this.retryDelayMs = retryDelayMs;
    }
}
