/*
 * Holds the DRM system UUID that sessions request, and wraps an error code into the session
 * exception type with no underlying cause.
 */
package unnamed

import java.util.UUID

object ErrorCodes {
    /** The DRM system the sessions ask for: Widevine, the one Android TV devices carry for cenc and cbcs. */
    @JvmField val SCHEME_ID: UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")

    @JvmStatic fun toSessionError(code: DrmErrorCode): DrmSessionException = DrmSessionException(DrmException(code, null))
}
