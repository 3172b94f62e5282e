package unnamed

import android.util.Log

// How a failure is told to the Dart side: a code, a message, whether it may be retried, and details.

object ErrorClassifier {
    @JvmStatic fun classify(error: Throwable): ErrorInfo {
        val code = (error as? DrmException)?.code ?: DrmErrorCode.PLATFORM_FAILURE
        return ErrorInfo(code, code.key, error.message ?: code.key, code in CacheConfig.errorCodes)
    }
}

class ErrorInfo(
    @JvmField val category: DrmErrorCode,
    @JvmField val code: String,
    @JvmField val message: String,
    @JvmField val retryable: Boolean,
)

enum class ErrorSource { COMMAND, PLAYER }

class ErrorDetails(
    @JvmField val domain: String,
    @JvmField val code: String,
    @JvmField val message: String,
    @JvmField val retryable: Boolean,
    @JvmField val source: ErrorSource,
    @JvmField val description: String,
)

/** Describes a failure for the details of an error reply: its cause and stack trace. */
class CompositeDelegate(kind: Int) {
    fun describe(error: Throwable, extra: Any?): String = "Cause: ${error.cause}, Stacktrace: ${Log.getStackTraceString(error)}"
}

/** An error reply for the Dart side (Pigeon's FlutterError). */
class PlayerError(@JvmField val code: String, message: String?, @JvmField val details: Any?) : RuntimeException(message)
