/*
 * Adds numbering fields to the shared initialization, timescale and offset.
 * SegmentedManifestParser builds one for both SegmentList and SegmentTemplate elements: a template
 * gets null mediaSegments, and a list gets null templates. The parser defaults startNumber to 1
 * and duration to -1 when no element in the chain sets them.
 */
package unnamed;

import java.util.List;

/**
 * A representation in numbered segments: listed (mediaSegments) or made from a media template,
 * timed by a segment timeline (segments) or a fixed duration.
 */
public final class SegmentList extends SegmentedCaptionSegment {
    public final long startNumber;
    public final long duration;
    public final List segments;
    public final List mediaSegments;
    public final String mediaTemplate;

    public SegmentList(RangedUri initialization, String initializationTemplate, long timescale, long timeOffset, long startNumber,
            long duration, List segments, List mediaSegments, String mediaTemplate) {
        super(initialization, initializationTemplate, timescale, timeOffset);
        this.startNumber = startNumber;
        this.duration = duration;
        this.segments = segments;
        this.mediaSegments = mediaSegments;
        this.mediaTemplate = mediaTemplate;
    }
}
