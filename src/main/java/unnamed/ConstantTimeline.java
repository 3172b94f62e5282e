package unnamed;

/** Video coverage of a whole period: from its start to where its media ends. */
public final class ConstantTimeline implements TimelineElement {
    public final TimeValue start;
    public final TimeValue mediaEnd;

    public ConstantTimeline(TimeValue start, TimeValue mediaEnd) {
        this.start = start;
        this.mediaEnd = mediaEnd;
    }
}
