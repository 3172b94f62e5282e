package unnamed

/** What SessionManager publishes: all sessions have keys, or the first error code. */
data class ReadyState(val complete: Boolean, val error: DrmErrorCode?)
