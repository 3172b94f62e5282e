package unnamed;

/** Stand-in for Media3's MediaItem.RequestMetadata. */
public final class RequestMetadataInfo {
    /**
     * This stub holds none of RequestMetadata's fields.
     */
    public static final RequestMetadataInfo EMPTY = new RequestMetadataInfo();
}
