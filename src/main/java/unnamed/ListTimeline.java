package unnamed;

import java.util.List;

/** Video coverage as the spans, from the period start, that its segments fill. */
public final class ListTimeline implements TimelineElement {
    public final List spans;

    public ListTimeline(List spans) {
        this.spans = spans;
    }
}
