/*
 * A description of a published track that cannot change after it is built; bitrate, width and
 * height are boxed so they can be null.
 */
package unnamed;

/** A published audio or video track. */
public final class TrackSummary {
    public final String id;
    public final TrackKind kind;
    public final String label;
    public final String language;
    public final String codecs;
    public final Long bitrate;
    public final Long width;
    public final Long height;
    public final boolean selected;

    public TrackSummary(String id, TrackKind kind, String label, String language, String codecs, Long bitrate, Long width,
            Long height, boolean selected) {
        this.id = id;
        this.kind = kind;
        this.label = label;
        this.language = language;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.selected = selected;
    }

    /** Kotlin's default-arguments form; the mask's bits mark width (64) and height (128) as left out. */
    public TrackSummary(String id, TrackKind kind, String label, String language, String codecs, Long bitrate, Long width,
            Long height, boolean selected, int mask) {
        // Only width and height respond to the mask: mask 192 nulls both, mask 64 nulls only the
        // width, and other bits have no effect here.
        this(id, kind, label, language, codecs, bitrate, (mask & 64) != 0 ? null : width, (mask & 128) != 0 ? null : height, selected);
    }
}
