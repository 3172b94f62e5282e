package unnamed;

/**
 * A player's source: its uri, kind, headers, DRM, network stack and container detection; or a
 * request with its payload.
 */
public final class MediaRequest implements ActionHolder {
    public final String uri;
    public final ByteArrayUtils sourceType;
    public final RequestHeaders headers;
    public final DrmConfig drm;
    public final Transport transport;
    public final ContainerDetection detection;
    public final SourceKind sourceKind;
    public final ManagementInfo management;
    public final StreamFormat format;
    public final StreamMode streamMode;
    public final Object payload;

    public MediaRequest(String uri, ByteArrayUtils sourceType, RequestHeaders headers, DrmConfig drm,
            Transport transport, ContainerDetection detection) {
        this.uri = uri;
        this.sourceType = sourceType;
        this.headers = headers;
        this.drm = drm;
        this.transport = transport;
        this.detection = detection;
        // The source's kind as the engines read it.
        this.sourceKind = sourceType == null ? null : SourceKind.valueOf(sourceType.name());
        this.management = null;
        this.format = null;
        this.streamMode = null;
        this.payload = null;
    }

    /** The request as the media controller takes it: source kind, uri, management, format and live mode. */
    public MediaRequest(SourceKind sourceKind, String uri, ManagementInfo management, StreamFormat format, StreamMode streamMode) {
        this.uri = uri;
        this.sourceType = null;
        this.headers = null;
        this.drm = null;
        this.transport = null;
        this.detection = null;
        this.sourceKind = sourceKind;
        this.management = management;
        this.format = format;
        this.streamMode = streamMode;
        this.payload = null;
    }

    public MediaRequest(Object payload) {
        this.uri = null;
        this.sourceType = null;
        this.headers = null;
        this.drm = null;
        this.transport = null;
        this.detection = null;
        this.sourceKind = null;
        this.management = null;
        this.format = null;
        this.streamMode = null;
        this.payload = payload;
    }
}
