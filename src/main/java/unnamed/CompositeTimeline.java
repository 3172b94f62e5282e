/*
 * Holds a format's entries in an array that is never changed in place. append copies it into a new
 * array one longer, so 3 entries become 4, and this instance stays unchanged.
 */
package unnamed;

import java.util.Arrays;

/** A format's metadata: its entries. */
public final class CompositeTimeline {
    public final TimelineElement[] entries;

    public CompositeTimeline(TimelineElement[] entries) {
        this.entries = entries;
    }

    /** A copy with the entry added at the end. */
    public CompositeTimeline append(TimelineElement entry) {
        TimelineElement[] more = Arrays.copyOf(entries, entries.length + 1);
        more[entries.length] = entry;
        return new CompositeTimeline(more);
    }
}
