/*
 * Fetches DRM key bytes through a transport, limiting concurrent exchanges via
 * config.pendingExchanges and wiping payload and key buffers afterwards. loadKey validates the
 * request and capacity, registers the exchange, sends it, checks the response and returns a copy
 * of the key. After registration, every exit runs the same cleanup and launches a ScopeTask.
 * release zeroes a request payload under the session lock. collectResults closes engines and
 * rethrows the first failure. buildSession connects a track source, runs setup steps and stores
 * the handle on the playback.
 */
package unnamed

import java.util.Arrays
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class ResourceCacheLoader(
    val config: CacheConfig,
) : CleanupTask {

    override suspend fun loadKey(
        sessionId: String,
        request: CacheRequest,
    ): ByteArray? {
        // A closed config rejects new loads before any validation, reporting LOAD_CANCELLED and
        // returning null rather than throwing.
        if (config.closed) {
            ErrorReporter.report(DrmErrorCode.LOAD_CANCELLED, null)
            return null
        }

        // The request must come from this config's session and carry sequence and revision numbers
        // of at least 1, so revision 0 is reported as INVALID_ARGUMENT.
        if (
            request.origin.playerId != config.sessionId ||
            request.sequenceNumber < 1L ||
            request.revision < 1L
        ) {
            ErrorReporter.report(DrmErrorCode.INVALID_ARGUMENT, null)
            return null
        }

        if (sessionId.isEmpty()) {
            ErrorReporter.report(DrmErrorCode.MISSING_SESSION_ID, null)
            return null
        }

        val exchangeId = AndroidDrmExchangeId(
            RoUriUtils.toUri(
                request.origin,
            ),
            sessionId,
            request.sequenceNumber,
            request.revision,
            request.contextId,
        )

        // At most four exchanges may be pending at once; a fifth concurrent call returns null with
        // RESOURCE_EXHAUSTED.
        if (config.pendingExchanges.size >= 4) {
            ErrorReporter.report(DrmErrorCode.RESOURCE_EXHAUSTED, null)
            return null
        }

        val contextKey = request.contextId

        // A second request with the same context ID is refused while the first is still pending.
        if (config.pendingExchanges.containsKey(contextKey)) {
            ErrorReporter.report(DrmErrorCode.INVALID_ARGUMENT, null)
            return null
        }

        // Works on a copy, so wiping it in the final block leaves the caller's request payload
        // untouched.
        val payload = Arrays.copyOf(request.payload, request.payload.size)

        // The payload must be 1 to 1048576 bytes, so 0 or 1048577 bytes is reported as
        // SIZE_LIMIT_EXCEEDED.
        if (
            payload.isEmpty() ||
            payload.size > 1048576
        ) {
            ErrorReporter.report(DrmErrorCode.SIZE_LIMIT_EXCEEDED, null)
            return null
        }

        // Marks the exchange as pending under its context key; from here on, every exit passes
        // through the outer finally block.
        config.pendingExchanges[contextKey] = CacheEntryUtils.jobOf(coroutineContext)

        try {
            val response = config.transport.send(
                AndroidDrmLicenseRequest(
                    exchangeId,
                    payload,
                ),
            )
            // Checked again after the suspending send, because cancellation or closing may have
            // happened while it waited.
            CacheEntryUtils.ensureActive(coroutineContext)

            if (config.closed) {
                throw DrmException(DrmErrorCode.LOAD_CANCELLED, null)
            }

            // A response for a different exchange is rejected, so key bytes are never returned to
            // the wrong request.
            if (response.exchangeId != exchangeId) {
                throw DrmException(DrmErrorCode.INVALID_ARGUMENT, null)
            }

            val keyBytes = response.keyBytes

            // Key material is wiped once it has been copied or rejected.
            try {
                val errorCode = response.errorCode
                // A response with an error code must not also carry key bytes; the code is mapped
                // to a known DrmErrorCode, falling back to DRM_LICENSE_FAILED when none matches.
                if (errorCode != null) {
                    if (keyBytes != null) {
                        throw DrmException(DrmErrorCode.INVALID_ARGUMENT, null)
                    }
                    val matched = CacheConfig.errorCodes.firstOrNull { it.code == errorCode }
                    throw DrmException(matched ?: DrmErrorCode.DRM_LICENSE_FAILED, null)
                }

                // Key bytes must be 1 to 4194304 bytes long.
                if (keyBytes == null || keyBytes.isEmpty()) {
                    throw DrmException(DrmErrorCode.EMPTY_RESPONSE, null)
                }

                if (keyBytes.size > 4194304) {
                    throw DrmException(DrmErrorCode.SIZE_LIMIT_EXCEEDED, null)
                }

                // Returns a copy because the inner finally zeroes the response's own array right
                // after.
                return keyBytes.copyOf()
            } finally {
                if (keyBytes != null) {
                    Arrays.fill(keyBytes, 0, keyBytes.size, 0)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation and DrmException pass through unchanged; only other exceptions are
            // remapped below.
            throw e
        } catch (e: DrmException) {
            throw e
        } catch (e: Exception) {
            // Any other failure is reported as a license failure.
            throw DrmException(DrmErrorCode.DRM_LICENSE_FAILED, null)
        } finally {
            // Runs on success and failure alike: the payload copy is wiped, the pending entry
            // removed and a ScopeTask launched on the config scope.
            SecureBytes.wipe(payload)
            config.pendingExchanges.remove(exchangeId.exchangeId)
            CoroutineLauncher.launch(config.scope, null, ScopeTask(config, exchangeId, null, 12), 3)
        }
    }

    override suspend fun release(
        session: DrmSession,
        request: CacheRequest,
    ) {
        val lock = session.operationGuard
        // The payload is zeroed under the session lock. keyResponse is cleared only if it is
        // this exact instance.
        lock.lock()
        try {
            Arrays.fill(
                request.payload,
                0,
                request.payload.size,
                0,
            )

            if (session.keyResponse === request) {
                session.keyResponse = null
            }
        } finally {
            lock.unlock(null)
        }
    }

    suspend fun collectResults(
        sources: Collection<ClosableEngine>,
    ) {
        // Every engine is asked to close before any is joined, so one failure does not stop the
        // others; the first failure in source order, from closing or joining, is rethrown after
        // all joins.
        sources
            .map { source ->
                runCatching {
                    source.closeAsync()
                }
            }
            .map { result ->
                runCatching {
                    result.getOrThrow().join()
                }
            }
            .firstNotNullOfOrNull { it.exceptionOrNull() }
            ?.let { throw it }
    }

    suspend fun buildSession(
        playback: TrackPlayback,
        steps: List<SessionStep>,
        session: ImplicitAudio,
    ): ResourceHandle {
        val track = playback.track
        try {
            val connection = track.source.connect()

            steps.forEach { step ->
                step.execute()
            }

            var format = track.source.outputFormat()
            // Falls back to the session's default format when the source reports none.
            if (format == null) {
                format = session.formatDefaults.defaultFormat()
            }

            val handle = ResourceHandle(track.key, track.attributes, track.output, connection, format)
            playback.handle = handle
            return handle
        } catch (e: Throwable) {
            // On any failure the playback is reset and a ScopeTask is launched on the session
            // scope before the error is rethrown.
            playback.reset()
            CoroutineLauncher.launch(session.scope, null, ScopeTask(session, playback, null, 16), 3)
            throw e
        } finally {
            // preparing is cleared on success and failure alike; TrackSyncTask skips a playback
            // while this flag is set.
            playback.preparing = false
        }
    }
}
