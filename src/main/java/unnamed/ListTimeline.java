/*
 * Two timelines are equal when their span lists are equal element by element, and hashCode comes
 * from the list, so equal timelines hash alike.
 */
package unnamed;

import java.util.List;

/** Video coverage as the spans, from the period start, that its segments fill. */
public final class ListTimeline implements VideoCoverage {
    public final List spans;

    public ListTimeline(List spans) {
        this.spans = spans;
    }

    @Override
    public boolean equals(Object other) {
        // The class is final, so this instanceof test cannot match a subclass with other equality
        // rules.
        return other instanceof ListTimeline && spans.equals(((ListTimeline) other).spans);
    }

    @Override
    public int hashCode() {
        return spans.hashCode();
    }
}
