/*
 * Groups formats by their video coverage object and keeps, for each coverage, the format with the
 * largest pixel area. coverageOf scans a format's timeline entries, and register uses it to find
 * the coverage, compare areas and replace the kept format.
 */
package unnamed;

import java.util.IdentityHashMap;

/** For each DASH video coverage, the largest format that has it. */
public final class CoverageRegistry {
    /**
     * IdentityHashMap compares coverage keys by reference, so two equal but distinct coverage
     * objects get separate entries.
     */
    public final IdentityHashMap formatsByCoverage = new IdentityHashMap();
    /** The configured output size (Size), or null. */
    public Object value;

    /** The first video coverage among the format's metadata entries, or null. */
    public static VideoCoverage coverageOf(CaptionFormat format) {
        if (format.timeline != null) {
            for (TimelineElement entry : format.timeline.entries) {
                if (entry instanceof VideoCoverage) {
                    return (VideoCoverage) entry;
                }
            }
        }
        return null;
    }

    /** Keeps the format for its coverage when it is larger than the one kept. */
    public void register(CaptionFormat format) {
        VideoCoverage coverage = coverageOf(format);
        CaptionFormat kept = coverage != null ? (CaptionFormat) formatsByCoverage.get(coverage) : null;
        // The areas are multiplied as long so that large sizes cannot overflow int. For example,
        // 3840x2160 replaces 1920x1080, while an equal area keeps the format registered first;
        // formats without a coverage are ignored.
        if (coverage != null && (kept == null || (long) format.width * format.height > (long) kept.width * kept.height)) {
            formatsByCoverage.put(coverage, format);
        }
    }
}
