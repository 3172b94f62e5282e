package unnamed;

/** The id of the media item a controller plays. */
public final class TrackKey {
    public final String mediaId;

    public TrackKey(String mediaId) {
        this.mediaId = mediaId;
    }
}
