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
    public final Object payload;

    public MediaRequest(String uri, ByteArrayUtils sourceType, RequestHeaders headers, DrmConfig drm,
            Transport transport, ContainerDetection detection) {
        this.uri = uri;
        this.sourceType = sourceType;
        this.headers = headers;
        this.drm = drm;
        this.transport = transport;
        this.detection = detection;
        this.payload = null;
    }

    public MediaRequest(Object payload) {
        this.uri = null;
        this.sourceType = null;
        this.headers = null;
        this.drm = null;
        this.transport = null;
        this.detection = null;
        this.payload = payload;
    }
}
