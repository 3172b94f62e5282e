/*
 * The caller advances the public attempt counter. canRetry allows only transient failures while
 * enabled and while attempt is 0, 1 or 2, and reset returns the counter to zero.
 */
package unnamed;

/** RTMP reconnect budget: three attempts for transient load failures, and the session id counter. */
public final class RetryPolicy {
    public final boolean enabled;
    public int attempt;
    public long generation;

    public RetryPolicy(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean canRetry(DrmErrorCode code, boolean isTransient) {
        return enabled && isTransient && attempt < 3;
    }

    public void reset() {
        attempt = 0;
    }
}
