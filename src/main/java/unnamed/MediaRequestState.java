/*
 * Pairs an audio track id with a boolean that marks whether the track is DASH.
 */
package unnamed;

/** A requested audio track. */
public final class MediaRequestState {
    public final String trackId;
    public final boolean isDash;

    public MediaRequestState(String trackId, boolean isDash) {
        this.trackId = trackId;
        this.isDash = isDash;
    }
}
