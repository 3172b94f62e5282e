package unnamed;

/** Stand-in for Media3's MediaItem. */
public final class MediaItemInfo {
    public final String mediaId;
    public final ClippingConfig clipping;
    public final LocalConfig localConfig;
    public final LiveConfig liveConfig;
    public final MediaMetadataInfo metadata;
    public final RequestMetadataInfo requestMetadata;

    /**
     * Public here, unlike Media3's MediaItem, whose constructor is private; its items come from
     * its Builder or fromUri.
     */
    public MediaItemInfo(String mediaId, ClippingConfig clipping, LocalConfig localConfig, LiveConfig liveConfig,
            MediaMetadataInfo metadata, RequestMetadataInfo requestMetadata) {
        this.mediaId = mediaId;
        this.clipping = clipping;
        this.localConfig = localConfig;
        this.liveConfig = liveConfig;
        this.metadata = metadata;
        this.requestMetadata = requestMetadata;
    }
}
