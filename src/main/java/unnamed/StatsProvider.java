/*
 * Three nullable readings, all null until first set.
 */
package unnamed;

/** The last measured throughput. */
public final class StatsProvider {
    public Object lastSample;
    public Long sampleTimeMs;
    public Long bitrateBps;
}
