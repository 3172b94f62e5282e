/*
 * Builds an adaptation set from one file's single segment base and derives the index URI from that
 * base's index byte range.
 */
package unnamed;

import java.util.List;

/** A representation in one file; its index is the given byte range of that file. */
public final class ContentComponent extends AdaptationSet {
    public ContentComponent(CaptionFormat format, List descriptors, SingleSegmentBase segmentBase) {
        // A non-positive index length means there is no index range, so null is passed instead of
        // a RangedUri; for example, length 0 gives null.
        super(format, descriptors, segmentBase, segmentBase.indexLength <= 0 ? null
                : new RangedUri(segmentBase.indexStart, segmentBase.indexLength, null));
    }

    @Override
    public SegmentIndex getIndex() {
        return null;
    }
}
