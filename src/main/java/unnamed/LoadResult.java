/*
 * Holds a load's value plus a media id and surface; the one-argument form leaves both null.
 */
package unnamed;

/** A load's result. */
public final class LoadResult {
    public final Object value;
    /** A player's load: its media id and, for a protected source, the key of its protected surface. */
    public final String mediaId;
    public final DrmConfig surface;

    public LoadResult(Object value) {
        this(value, null, null);
    }

    public LoadResult(Object value, String mediaId, DrmConfig surface) {
        this.value = value;
        this.mediaId = mediaId;
        this.surface = surface;
    }
}
