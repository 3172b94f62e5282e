package unnamed;

/**
 * The player's error codes (also called MediaErrorCode, PlayerErrorCode and ErrorCode). The key is
 * the lowercased name with its first '_' turned into '.', so DECODER_UNAVAILABLE is
 * "decoder.unavailable".
 */
public enum DrmErrorCode {
    INVALID_ARGUMENT, INVALID_SOURCE, INVALID_STATE, SESSION_STALE, SESSION_CLOSED, SESSION_NOT_FOUND,
    STALE_SEQUENCE, RESOURCE_EXHAUSTED, LOAD_CANCELLED, RELEASED, DISPOSED, NOT_READY, UNSUPPORTED_VERSION,
    UNSUPPORTED_BUFFERING, HOST_UNAVAILABLE, HOST_VERSION_TOO_OLD, DECODER_UNAVAILABLE, DECODER_UNSUPPORTED,
    NETWORK_PROTOCOL_UNSUPPORTED, CONTAINER_UNSUPPORTED, POLICY_UNSUPPORTED, PLATFORM_FAILURE,
    SURFACE_ATTACHED, TRACK_SELECTED, EMPTY_MESSAGE, DRM_CONFIG_INVALID, DRM_LICENSE_DENIED,
    DRM_LICENSE_FAILED, DRM_LICENSE_REDIRECT_REJECTED, DRM_LICENSE_TIMEOUT, DRM_SESSION_ERROR,
    INIT_DATA_TOO_LARGE, ACCESS_FORBIDDEN, HOST_UNRESOLVED, NETWORK_FAILURE, OUT_OF_RANGE,
    PROTECTED_OUTPUT_REQUIRED, SOURCE_MISSING, TRACK_MISSING,
    CONNECTION_FAILED, CONNECTION_LOST, HANDSHAKE_FAILED, RTMP_PROTOCOL_ERROR,
    RTMP_STREAM_UNAVAILABLE, RTMP_TRACK_LAYOUT_CHANGED, SIZE_LIMIT_EXCEEDED;

    public String getKey() {
        return name().toLowerCase(java.util.Locale.ROOT).replaceFirst("_", ".");
    }

    /** DRM codes are DRM's, the source's own faults SOURCE, the rest PLAYBACK. */
    public ErrorDomain getCategory() {
        switch (this) {
            case INVALID_SOURCE:
            case UNSUPPORTED_BUFFERING:
            case CONTAINER_UNSUPPORTED:
            case NETWORK_PROTOCOL_UNSUPPORTED:
                return ErrorDomain.SOURCE;
            default:
                return name().startsWith("DRM_") || this == INIT_DATA_TOO_LARGE ? ErrorDomain.DRM : ErrorDomain.PLAYBACK;
        }
    }
}
