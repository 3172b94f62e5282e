package unnamed;

/** The segment cache of clear DASH media; store holds its key once one is known. */
public final class NetworkCache {
    public Object store;
}
