package unnamed

/**
 * The player's error codes (also called MediaErrorCode, PlayerErrorCode and ErrorCode). The key is
 * the lowercased name with its first '_' turned into '.', so DECODER_UNAVAILABLE is
 * "decoder.unavailable"; the category is the first word.
 */
enum class DrmErrorCode {
    INVALID_ARGUMENT, INVALID_SOURCE, INVALID_STATE, SESSION_STALE, SESSION_CLOSED, SESSION_NOT_FOUND,
    STALE_SEQUENCE, RESOURCE_EXHAUSTED, LOAD_CANCELLED, RELEASED, DISPOSED, NOT_READY, UNSUPPORTED_VERSION,
    UNSUPPORTED_BUFFERING, HOST_UNAVAILABLE, HOST_VERSION_TOO_OLD, DECODER_UNAVAILABLE, DECODER_UNSUPPORTED,
    NETWORK_PROTOCOL_UNSUPPORTED, CONTAINER_UNSUPPORTED, POLICY_UNSUPPORTED, PLATFORM_FAILURE,
    SURFACE_ATTACHED, TRACK_SELECTED, EMPTY_MESSAGE, DRM_CONFIG_INVALID, DRM_LICENSE_DENIED,
    DRM_LICENSE_FAILED, DRM_LICENSE_REDIRECT_REJECTED, DRM_LICENSE_TIMEOUT, DRM_SESSION_ERROR,
    INIT_DATA_TOO_LARGE;

    val category: String get() = name.substringBefore('_')
    val key: String get() = name.lowercase().replaceFirst('_', '.')
}

typealias MediaErrorCode = DrmErrorCode

/** The player's one exception (also called MediaError and PlayerException). */
class DrmException(@JvmField val code: DrmErrorCode, @JvmField val details: Any?) : RuntimeException(code.name)

typealias MediaError = DrmException

object ErrorReporter {
    @JvmStatic
    fun report(code: DrmErrorCode, details: Any?): Nothing = throw DrmException(code, details)

    @JvmStatic
    fun fail(code: DrmErrorCode, details: Any?): Nothing = report(code, details)
}

/** Where an error was met. */
enum class ErrorSource { COMMAND, PLAYER }

typealias IssueOrigin = ErrorSource

/** An error as the Dart side gets it: its category, code (key), message and whether a retry may help. */
data class ErrorDetails(
    @JvmField val category: String,
    @JvmField val code: String,
    @JvmField val message: String?,
    @JvmField val recoverable: Boolean,
    @JvmField val source: ErrorSource,
    @JvmField val details: String?,
)

typealias CodecInfoEntry = ErrorDetails

/** A Pigeon FlutterError: answered to Dart as [code, message, details]. */
class PlayerError(val code: String, message: String?, val details: Any?) : RuntimeException(message)

/** Codes on which a player may fall back to its second engine (decoding or container trouble). */
object RetryableErrors {
    @JvmField
    val CODES = setOf(
        DrmErrorCode.DECODER_UNAVAILABLE, DrmErrorCode.DECODER_UNSUPPORTED,
        DrmErrorCode.CONTAINER_UNSUPPORTED,
    )
}

/** Describes a failure: its code (PLATFORM_FAILURE when it is no DrmException), key and message. */
object ErrorDescriptors {
    class Descriptor(val code: DrmErrorCode, val key: String, val message: String?, val recoverable: Boolean)

    fun describe(t: Throwable): Descriptor {
        val code = (t as? DrmException)?.code ?: DrmErrorCode.PLATFORM_FAILURE
        return Descriptor(code, code.key, t.message, code in RetryableErrors.CODES)
    }
}

/** Text of a failure for an error's details: its class and message, then its causes. */
class ErrorFormatter(val kind: Int) {
    fun format(t: Throwable, extra: Any?): String =
        generateSequence(t) { it.cause }.take(8).joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message}" }

    fun describe(t: Throwable, extra: Any?): String = format(t, extra)
}

/** Turns failures into ErrorDetails and reports those nobody answers (the plug-in's error handler). */
class ErrorHandler {
    fun toErrorDetails(t: Throwable, source: ErrorSource): ErrorDetails {
        if (t is PlayerError && t.details is ErrorDetails) return t.details
        val d = ErrorDescriptors.describe(t)
        return ErrorDetails(d.code.category, d.key, d.message, d.recoverable, source, ErrorFormatter(25).format(t, null))
    }

    fun onError(t: Throwable) {
        android.util.Log.w("yl_player_android", "unhandled player error", t)
    }
}
