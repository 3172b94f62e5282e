package unnamed;

/** Stand-in for Media3's MediaMetadata. */
public final class MediaMetadataInfo {
    /**
     * Holds no fields at all, unlike Media3's MediaMetadata.
     */
    public static final MediaMetadataInfo EMPTY = new MediaMetadataInfo();
}
