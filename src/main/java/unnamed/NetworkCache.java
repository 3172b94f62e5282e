package unnamed;

/** The segment cache of clear DASH media; store holds its key once one is known. */
public final class NetworkCache {
    public Object store;
    /** Who listens to the cache (PlayerTask 4 clears the previous cache's). */
    public Object listener;
}
