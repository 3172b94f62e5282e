package unnamed

/** Throws the app's exception for a code; report, fail and raise are one call under three names. */
object ErrorReporter {
    @JvmStatic fun report(code: DrmErrorCode, details: Any?): Nothing = throw DrmException(code, details)
    @JvmStatic fun fail(code: DrmErrorCode, details: Any?): Nothing = throw DrmException(code, details)
    @JvmStatic fun raise(code: DrmErrorCode, details: Any?): Nothing = throw DrmException(code, details)
}
