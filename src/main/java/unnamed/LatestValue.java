package unnamed;

/** The Sessions settings last fetched: when (wall-clock ms) and for how long they stay fresh (ms); either may be unknown. */
public final class LatestValue {
    public final Long fetchTimestamp;
    public final Integer cacheDuration;

    public LatestValue(Long fetchTimestamp, Integer cacheDuration) {
        this.fetchTimestamp = fetchTimestamp;
        this.cacheDuration = cacheDuration;
    }
}
