/*
 * Bridges one DRM session id to a LicenseProvider. Construction registers the instance in the
 * provider's handlers under sessionId, and close() removes it, marks it closed and cancels any Job
 * held in pendingExchanges. awaitKeyResponse checks a message against this session before handing
 * it to the manager, and enqueueMessage passes non-empty strings to cancelHandler while the bridge
 * is open. Both entry points rewrap any throwable as a ReportedErrorException whose ErrorReport is
 * built by ErrorMapper and tagged ErrorSource.COMMAND. After close(), both calls are refused.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class CacheConfig(
    val sessionId: Long,
    val manager: LicenseProvider,
    val transport: SuspendFunctionRef<AndroidDrmLicenseRequest, AndroidDrmLicenseResponse>,
    val keyRequest: SuspendFunctionRef<AndroidDrmExchangeId, Any?>,
    val releaseRequest: SuspendFunctionRef<Any?, Any?>,
    dispatcher: CoroutineContext,
) : LicenseHostApi {

    val scope = Scopes.create(ContextUtils.combine(ParentJob(), dispatcher))
    /**
     * close() casts each value to Job? and cancels it; null values are skipped.
     */
    val pendingExchanges = LinkedHashMap<Any?, Any?>()
    /**
     * Receives every message that enqueueMessage accepts; it is a public field, so callers can
     * replace it.
     */
    @JvmField var cancelHandler: (String) -> Any? = DefaultMessageHandler(9)
    var closed = false

    init {
        // Registration happens during construction; close() undoes it by removing the same key.
        manager.handlers[sessionId] = this
    }

    /**
     * validateSession runs first, so a closed or mismatched message never reaches manager.send;
     * whatever either step throws, including the stale-session failure, is rewrapped below.
     */
    override suspend fun awaitKeyResponse(message: SessionMessage): SessionResponse = try {
        validateSession(message)
        manager.send(message)
    } catch (t: Throwable) {
        val describer = ErrorDescriber(25)
        val mapped = ErrorMapper.map(t)
        // The report's code and message are copied into the exception, so callers can read them
        // without unpacking the report.
        val report = ErrorReport(mapped.type.category, mapped.code, mapped.message, mapped.fatal, ErrorSource.COMMAND, describer.describe(t, null))
        throw ReportedErrorException(report.code, report.message, report)
    }

    override fun enqueueMessage(message: String) {
        try {
            if (closed) throw DrmException(DrmErrorCode.SESSION_CLOSED, null)
            // A length cannot be negative, so this only matches the empty string.
            if (message.length <= 0) throw DrmException(DrmErrorCode.EMPTY_MESSAGE, null)
            cancelHandler(message)
        } catch (t: Throwable) {
            val describer = ErrorDescriber(25)
            val mapped = ErrorMapper.map(t)
            val report = ErrorReport(mapped.type.category, mapped.code, mapped.message, mapped.fatal, ErrorSource.COMMAND, describer.describe(t, null))
            throw ReportedErrorException(report.code, report.message, report)
        }
    }

    /** Closes the bridge with its player: later calls are refused and exchanges in flight are cancelled. */
    fun close() {
        closed = true
        manager.handlers.remove(sessionId)
        pendingExchanges.values.forEach { (it as Job?)?.cancel() }
    }

    fun validateSession(message: SessionMessage) {
        // Example: with sessionId 7, a message for session 7 with sequence 0 passes; sequence -1
        // or session 8 fails as SESSION_STALE.
        if (closed || message.session.id != sessionId || message.sequence < 0L) {
            ErrorReporter.fail(DrmErrorCode.SESSION_STALE, null)
        }
    }

    companion object {
        val errorCodes = setOf(
            DrmErrorCode.DRM_LICENSE_DENIED,
            DrmErrorCode.DRM_LICENSE_REDIRECT_REJECTED,
            DrmErrorCode.DRM_LICENSE_TIMEOUT,
            DrmErrorCode.DRM_LICENSE_FAILED,
            DrmErrorCode.DRM_SESSION_ERROR,
            DrmErrorCode.INIT_DATA_TOO_LARGE,
            DrmErrorCode.LOAD_CANCELLED,
            DrmErrorCode.RESOURCE_EXHAUSTED,
        )
    }
}
