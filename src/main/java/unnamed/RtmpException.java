/*
 * Checked IOException whose message is the error code's enum name; RetryPolicy.canRetry requires
 * the transient flag before allowing a reconnect.
 */
package unnamed;

import java.io.IOException;

/** A load failure of the app's own sources (the RTMP session): its error code, and whether a retry may help. */
public final class RtmpException extends IOException {
    public final DrmErrorCode errorCode;
    public final boolean isTransient;

    public RtmpException(DrmErrorCode errorCode, boolean isTransient) {
        super(errorCode.name());
        this.errorCode = errorCode;
        this.isTransient = isTransient;
    }
}
