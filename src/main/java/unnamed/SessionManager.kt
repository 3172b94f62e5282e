/*
 * Provides DRM sessions for a player. setPlayerLooper must run first to create the session handle,
 * because acquire, release and acquireSession verify their thread through it and fail with
 * PLAYER_NOT_SET otherwise. acquire and release count open references, and the first acquire after
 * the count reaches zero starts a new generation. acquireSession validates the format's init data
 * through buildSessionRequest, then either reuses a matching live entry of the current generation
 * or adds a new SessionEntry, up to four. updateState folds the entries' states into a ReadyState
 * on stateFlow, and awaitReady waits up to timeoutMillis for one.
 */
package unnamed

import android.os.Looper
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects

class SessionManager(
    val config: DrmConfig,
    private val useCbcs: Boolean,
    timeoutMillis: Long,
    val reportEvent: CleanupTask,
) : DrmSessionProvider {
    private val sessionFactory: (Looper) -> Any? = LicenseSessionFactory(useCbcs)
    val stateFlow: SessionStateFlow = SessionStateFlow(ReadyState(false, null))
    val sessions = ArrayList<SessionEntry>()
    val timeoutMillis = timeoutMillis.also {
        // The accepted range is 1 to 60000 inclusive; a value of 0 or 60001 fails with
        // DRM_CONFIG_INVALID at construction.
        if (it < 1L || it >= 60001L) {
            ErrorReporter.fail(DrmErrorCode.DRM_CONFIG_INVALID, null)
        }
    }

    private var looper: Looper? = null
    private var sessionHandle: DrmSessionHandle? = null

    private var sessionCount = 0L
    private var openCount = 0

    override fun acquireSession(listener: DrmEventListener?, format: CaptionFormat): SessionResult? {
        getHandle().threadChecker.verify()
        // A format without DRM init data needs no session, so null is returned instead of a failed
        // session.
        if (format.drmInitData == null) return null

        // With no acquire() outstanding, sessions are refused: the listener is told and a
        // FailedSession is returned instead of throwing.
        if (openCount == 0) {
            val error = ErrorCodes.toSessionError(DrmErrorCode.SESSION_STALE)
            listener?.onError(error)
            return FailedSession(18, error)
        }

        val request = try {
            buildSessionRequest(
                format,
                false
            )
        } catch (ex: DrmException) {
            val error = ErrorCodes.toSessionError(ex.code)
            listener?.onError(error)
            return FailedSession(18, error)
        }

        // A reusable entry must belong to the current generation, be unreleased, not be in state
        // 1, and carry the same mime type and byte-identical init data.
        val existingSession = sessions.find { session ->
            session.generation == sessionCount &&
                    !session.released &&
                    session.state != 1 &&
                    session.request.mimeType == request.mimeType &&
                    Arrays.equals(
                        session.request.data,
                        request.data
                    )
        }

        if (existingSession != null) {
            // The new request is discarded because the existing entry already holds an equivalent
            // one.
            request.discard()
            existingSession.acquire(listener)
            return existingSession
        }

        // The cap of 4 counts every entry in the list; a released entry leaves it.
        if (sessions.size >= 4) {
            request.discard()
            val error = ErrorCodes.toSessionError(DrmErrorCode.RESOURCE_EXHAUSTED)
            listener?.onError(error)
            return FailedSession(
                18,
                error
            )
        }

        // The entry is tagged with the current generation, so it stops being reusable once a later
        // acquire cycle bumps sessionCount.
        val entry = SessionEntry(
            this,
            sessionCount,
            request
        )
        sessions.add(entry)
        updateState()
        entry.acquire(listener)
        return entry
    }

    override fun setPlayerLooper(looper: Looper, player: PlayerInfo) {
        val current = this.looper
        // A different looper is rejected; passing the same looper again does nothing once the
        // handle exists.
        if (current != null && current !== looper) {
            ErrorReporter.fail(DrmErrorCode.SESSION_STALE, null)
        } else if (sessionHandle == null) {
            this.looper = looper
            sessionHandle = sessionFactory(looper) as DrmSessionHandle?
        }
    }

    override fun acquire() {
        getHandle().threadChecker.verify()
        // Post-increment means only the step from 0 to 1 bumps sessionCount: acquire, acquire,
        // release, release, acquire moves the generation from 1 to 2.
        if (openCount++ == 0) {
            ++sessionCount
        }
    }

    override fun checkSupport(format: CaptionFormat): Int {
        // Returns 0 for no DRM, 2 when a lenient request can be built and 1 when building throws
        // DrmException; a built request is discarded at once.
        return if (format.drmInitData == null) {
            0
        } else {
            try {
                buildSessionRequest(
                    format,
                    true
                ).discard()
                2
            } catch (ex: DrmException) {
                1
            }
        }
    }

    suspend fun awaitReady() {
        val result = try {
            CoroutineHelpers.withTimeoutOf(timeoutMillis, SessionWaiter(this, null, 4)) as ReadyState
        } catch (e: WaitTimeoutException) {
            // A timeout becomes DRM_LICENSE_TIMEOUT; ErrorReporter.fail does not return, so result
            // is always a ReadyState.
            ErrorReporter.fail(DrmErrorCode.DRM_LICENSE_TIMEOUT, null)
        }
        // A ReadyState without an error ends normally; otherwise its code is raised.
        val error = result.error ?: return
        ErrorReporter.fail(error, null)
    }

    fun buildSessionRequest(format: CaptionFormat, lenient: Boolean): RegistryBuilder {
        val initData = format.drmInitData ?: ErrorReporter.fail(DrmErrorCode.DRM_CONFIG_INVALID, null)

        // A missing schemeType is read as cenc, and it must be cbcs when useCbcs is set, cenc
        // otherwise.
        if ((initData.schemeType
                ?: "cenc") != if (useCbcs) "cbcs" else "cenc"
        ) {
            ErrorReporter.fail(DrmErrorCode.UNSUPPORTED_SCHEME, null)
        }

        var match: SchemeData? = null
        for (i in 0 until initData.schemeDataCount) {
            val scheme = initData.schemeData[i]
            val mimeType = scheme.mimeType
            val bytes = scheme.data
            // Only entries with the expected scheme id count; an entry with null data counts only
            // in lenient mode, as used by checkSupport.
            if (scheme.uuid == ErrorCodes.SCHEME_ID && (bytes != null || lenient)) {
                if (bytes != null) {
                    if (bytes.size == 0) {
                        ErrorReporter.fail(DrmErrorCode.DRM_CONFIG_INVALID, null)
                    }
                    // The limit is 1048576 bytes: that size passes, and 1048577 fails.
                    if (bytes.size > 1048576) {
                        ErrorReporter.fail(DrmErrorCode.INIT_DATA_TOO_LARGE, null)
                    }
                }
                if (mimeType !in setOf(
                        "video/mp4",
                        "audio/mp4"
                    )
                ) {
                    ErrorReporter.fail(DrmErrorCode.UNSUPPORTED_INIT_DATA, null)
                }
                val selected = match
                val selectedData = selected?.data
                // Two matching entries that both carry data must agree on mime type and bytes;
                // differing duplicates are rejected.
                if (selected != null && selectedData != null && bytes != null &&
                    (selected.mimeType != mimeType || !Arrays.equals(
                        selectedData,
                        bytes
                    ))
                ) {
                    ErrorReporter.fail(DrmErrorCode.UNSUPPORTED_INIT_DATA, null)
                }
                // An entry with data replaces an earlier match, while a null-data entry is kept
                // only when nothing matched before it.
                if (match == null || bytes != null) {
                    match = scheme
                }
            }
        }
        val chosen = match ?: ErrorReporter.fail(DrmErrorCode.UNSUPPORTED_INIT_DATA, null)
        val data = chosen.data
        // The data is copied so the request does not share the format's array; null data in
        // lenient mode becomes an empty array.
        return RegistryBuilder(
            Objects.requireNonNull(chosen.mimeType),
            24,
            if (data != null) {
                Arrays.copyOf(
                    data,
                    data.size
                )
            } else ByteArray(0)
        )
    }

    fun getHandle(): DrmSessionHandle {
        sessionHandle?.let { return it }

        ErrorReporter.fail(DrmErrorCode.PLAYER_NOT_SET, null)
    }

    fun updateState() {
        // Entries in state 0 are left out; ready means at least one entry remains and every
        // remaining entry is in state 4.
        val activeSessions = sessions.filter {
            it.state != 0
        }
        // The first entry whose error cause is a DrmException supplies the reported code.
        val firstError = activeSessions.firstNotNullOfOrNull {
            (it.error()?.cause as? DrmException)?.code
        }
        val allComplete =
            activeSessions.isNotEmpty() && activeSessions.all { it.state == 4 }
        stateFlow.updateState(
            null,
            ReadyState(allComplete, firstError)
        )
    }

    override fun release() {
        getHandle().threadChecker.verify()
        // The count stops at zero, so extra release calls cannot make it negative.
        if (openCount > 0) openCount--
    }
}
