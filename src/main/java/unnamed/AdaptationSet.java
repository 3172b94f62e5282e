/*
 * Base for one manifest representation that holds its format, descriptors, segment base and index
 * URI, and leaves the segment index to subclasses.
 */
package unnamed;

import java.util.List;

/** One representation of a manifest: its format, base URLs (descriptors) and segments. */
public abstract class AdaptationSet {
    public final CaptionFormat format;
    public final List descriptors;
    public final SegmentedCaptionSegment segmentBase;
    public final RangedUri indexUri;

    public AdaptationSet(CaptionFormat format, List descriptors, SegmentedCaptionSegment segmentBase, RangedUri indexUri) {
        this.format = format;
        this.descriptors = descriptors;
        this.segmentBase = segmentBase;
        this.indexUri = indexUri;
    }

    /** The segment index, or null when the media carries its own. */
    public abstract SegmentIndex getIndex();

    public RangedUri getInitializationUri() {
        // A template wins: it is expanded with the format's id and bitrate, the other arguments
        // zero, into a URI starting at 0 with length -1. Otherwise the fixed initialization is
        // returned, which may be null.
        if (segmentBase.initializationTemplate != null) {
            return new RangedUri(0, -1, SegmentTemplates.build(segmentBase.initializationTemplate, format.id, 0, format.bitrate, 0));
        }
        return segmentBase.initialization;
    }
}
