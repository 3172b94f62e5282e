/*
 * Loads a licence key and applies it only if the session has not moved on since the request began.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a DrmSession's key request through its licence exchange and gives the key to the DRM
 * system. A failure of a request that is still current fails the session with its code.
 */
class KeyRequestBlock(
    val session: DrmSession,
    val request: CacheRequest,
    val version: Long,
    val requestId: Long,
    val drm: MediaDrmSession,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A getter, so each use rereads the session; a state change or newer request during loading
     * makes the reply stale.
     */
    private val current get() = session.stateVersion == version && session.requestCounter == requestId

    override suspend fun invoke(scope: CoroutineScope) {
        val exchange = session.eventDispatcher
        try {
            val key = exchange.loadKey(drm.name, request)
            if (key != null && current) {
                session.updateState(SessionState.AWAITING_KEYS)
                drm.provideKeyResponse(key)
                // The key bytes are zeroed once the DRM system has them.
                key.fill(0)
                session.onKeyStatus(KeyStatus.USABLE)
            }
        } catch (e: CancellationException) {
            // Rethrown first, since the Exception branch would otherwise catch cancellation and
            // report it.
            throw e
        } catch (e: Exception) {
            if (current) session.onError(DrmSession.getErrorCode(e))
        } finally {
            // Runs on success, failure and cancellation alike.
            exchange.release(session, request)
        }
    }
}
