package unnamed

/** The app's one exception (also called MediaError and PlayerException): an error code and details. */
class DrmException(@JvmField val code: DrmErrorCode?, @JvmField val details: Any?) :
    RuntimeException(code?.key ?: details?.toString())
