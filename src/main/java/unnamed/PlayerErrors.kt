/*
 * Gathers the player's error handling. It throws DrmException for a DrmErrorCode, classifies any
 * throwable as retryable or not, formats its cause chain, and packs everything into ErrorDetails
 * for the Dart side. FlutterError carries a ready-made ErrorDetails so it passes through
 * unchanged, and ErrorHandler.onError logs failures that no caller answers.
 */
package unnamed

typealias MediaErrorCode = DrmErrorCode

typealias MediaError = DrmException

object ErrorReporter {
    /** Throws the player's exception (DrmException) with the code. */
    @JvmStatic
    fun report(code: DrmErrorCode, details: Throwable?): Nothing = throw DrmException(code, details)

    /** Reports a call's error to its handler as a failed outcome. */
    @JvmStatic
    fun report(handler: ResultHandler, error: Exception) {
        // The error is wrapped as Outcome(Failure(error)) and delivered like any other result, so
        // this overload returns instead of throwing.
        handler.onResult(Outcome(Failure(error)))
    }

    /**
     * Forwards to report, so it always throws DrmException and never returns.
     */
    @JvmStatic
    fun fail(code: DrmErrorCode, details: Throwable?): Nothing = report(code, details)

    /**
     * Behaves the same as fail(code, details).
     */
    @JvmStatic
    fun raise(code: DrmErrorCode, details: Throwable?): Nothing = report(code, details)

    /** Throws a GeneralSecurityException whose message is the three parts joined. */
    @JvmStatic
    @Throws(java.security.GeneralSecurityException::class)
    fun fail(prefix: String, subject: Any?, suffix: String): Nothing = throw java.security.GeneralSecurityException(prefix + subject + suffix)

    /**
     * Throws an IllegalStateException with no message.
     */
    @JvmStatic
    fun reportError(): Nothing = throw IllegalStateException()
}

typealias IssueOrigin = ErrorSource

typealias CodecInfoEntry = ErrorDetails

/** A Pigeon FlutterError (PlayerError): answered to Dart as [code, message, details]. */
class FlutterError(val code: String, message: String?, val details: Any?) : RuntimeException(message)

/** Codes on which a player may fall back to its second engine (decoding or container trouble). */
object RetryableErrors {
    /**
     * Only these three codes count as recoverable in ErrorDescriptors.describe. Every other code,
     * PLATFORM_FAILURE included, is not.
     */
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
        /**
         * Any throwable that is not a DrmException gets PLATFORM_FAILURE, so a plain IOException
         * is reported as non-recoverable.
         */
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
        // Details already attached to a FlutterError are returned as they are, so they are not
        // rebuilt from the wrapper's message.
        if (t is FlutterError && t.details is ErrorDetails) return t.details
        val descriptor = ErrorDescriptors.describe(t)
        // The category comes from the code, and the formatted cause chain goes into the last
        // field.
        return ErrorDetails(descriptor.code.category, descriptor.key, descriptor.message, descriptor.recoverable, source, ErrorFormatter(25).format(t, null))
    }

    fun onError(t: Throwable) {
        // Only logs a warning with the throwable; nothing is sent to the Dart side.
        android.util.Log.w("yl_player_android", "unhandled player error", t)
    }
}
