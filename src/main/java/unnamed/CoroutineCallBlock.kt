/*
 * A suspend lambda that waits licenseDuration ms and then reports a DRM error, but only if nothing
 * has changed in the meantime.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * A DrmSession's timer: if the state and request it was started for are still current after
 * licenseDuration ms, the keys never came (kind 0, DRM_LICENSE_TIMEOUT) or came too late (kind 1,
 * DRM_LICENSE_EXPIRED).
 */
class CoroutineCallBlock(
    val session: DrmSession,
    val version: Long,
    val requestId: Long,
    completion: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(session.licenseDuration)
        // Both counters must still equal the captured ones. Any state change or newer request
        // makes this timer stale and silent; for example, if version 3 was captured but
        // stateVersion is now 4, no error is reported.
        if (session.stateVersion == version && session.requestCounter == requestId) {
            session.onError(if (kind == 0) DrmErrorCode.DRM_LICENSE_TIMEOUT else DrmErrorCode.DRM_LICENSE_EXPIRED)
        }
    }
}
