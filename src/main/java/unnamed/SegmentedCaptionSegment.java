/*
 * Base of SegmentList and SingleSegmentBase as SegmentedManifestParser builds them. timescale
 * counts units per second, and the parser defaults it to 1 and timeOffset to 0 when no element
 * sets them.
 */
package unnamed;

/** How a representation's media is addressed: its initialization, timescale and presentation time offset. */
public abstract class SegmentedCaptionSegment {
    public final RangedUri initialization;
    public final String initializationTemplate;
    public final long timescale;
    public final long timeOffset;

    public SegmentedCaptionSegment(RangedUri initialization, String initializationTemplate, long timescale, long timeOffset) {
        this.initialization = initialization;
        this.initializationTemplate = initializationTemplate;
        this.timescale = timescale;
        this.timeOffset = timeOffset;
    }
}
