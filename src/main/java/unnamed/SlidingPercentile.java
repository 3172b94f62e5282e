/*
 * Mutable weighted-sample state: a list, a sort order starting at -1, the next index and the total
 * weight.
 */
package unnamed;

import java.util.ArrayList;

/** Weighted samples for a percentile. */
public final class SlidingPercentile {
    public final Object samples = new ArrayList<>();
    public int sortOrder = -1;
    public int nextSampleIndex;
    public int totalWeight;
}
