package unnamed;

import java.io.IOException;

/** An RTMP session failure: its error code, and whether a reconnect may help. */
public final class RtmpException extends IOException {
    public final DrmErrorCode errorCode;
    public final boolean isTransient;

    public RtmpException(DrmErrorCode errorCode, boolean isTransient) {
        super(errorCode.name());
        this.errorCode = errorCode;
        this.isTransient = isTransient;
    }
}
