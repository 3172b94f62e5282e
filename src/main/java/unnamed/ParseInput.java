/*
 * An immutable record of what one Representation element declared: format, base URLs, segment
 * base, DRM scheme type and data, inband event streams, essential properties and a revision id. It
 * gathers everything the parser read so that the representation can be built afterwards in one
 * step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What a Representation element says, before the representation is built. */
public final class ParseInput {
    public final CaptionFormat format;
    public final List baseUrls;
    public final SegmentedCaptionSegment segmentBase;
    public final String drmSchemeType;
    public final ArrayList drmSchemeDatas;
    public final ArrayList inbandEventStreams;
    public final List essentialProperties;
    public final long revisionId;

    public ParseInput(CaptionFormat format, List baseUrls, SegmentedCaptionSegment segmentBase, String drmSchemeType,
            ArrayList drmSchemeDatas, ArrayList inbandEventStreams, List essentialProperties, long revisionId) {
        this.format = format;
        this.baseUrls = baseUrls;
        this.segmentBase = segmentBase;
        this.drmSchemeType = drmSchemeType;
        this.drmSchemeDatas = drmSchemeDatas;
        this.inbandEventStreams = inbandEventStreams;
        this.essentialProperties = essentialProperties;
        this.revisionId = revisionId;
    }
}
