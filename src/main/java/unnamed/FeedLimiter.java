/*
 * Holds one fixed integer limit, set at construction.
 */
package unnamed;

/** The audio-feed limit of the Mi TV workaround. */
public final class FeedLimiter {
    public final int limit;

    public FeedLimiter(int limit) {
        this.limit = limit;
    }
}
