package unnamed;

/** A player's source: its uri, kind, headers, DRM, network stack and container detection. */
public final class MediaRequest {
    public final String uri;
    public final ByteArrayUtils sourceType;
    public final RequestHeaders headers;
    public final DrmConfig drm;
    public final Transport transport;
    public final ContainerDetection detection;

    public MediaRequest(String uri, ByteArrayUtils sourceType, RequestHeaders headers, DrmConfig drm,
            Transport transport, ContainerDetection detection) {
        this.uri = uri;
        this.sourceType = sourceType;
        this.headers = headers;
        this.drm = drm;
        this.transport = transport;
        this.detection = detection;
    }
}
