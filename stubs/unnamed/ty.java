package unnamed;

/**
 * Stands in for Remote Config's real-time auto-fetch (Firebase is not served here): d the fetch
 * handler (gz), e the activated-config cache (wy), g the ScheduledExecutorService retries run on.
 */
public final class ty {
    public final Object d;
    public final Object e;
    public final Object g;

    public ty(Object d, Object e, Object g) {
        this.d = d;
        this.e = e;
        this.g = g;
    }
}
