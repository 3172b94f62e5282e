package unnamed;

/** A settings value with when it was fetched. */
public final class LatestValue {
    public final Object value;
    public final long fetchedAtMillis;

    public LatestValue(Object value, long fetchedAtMillis) {
        this.value = value;
        this.fetchedAtMillis = fetchedAtMillis;
    }
}
