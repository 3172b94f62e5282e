package unnamed

/** What the DRM system says of a session's keys, in DrmSession.onKeyStatus's order. */
enum class KeyStatus { RENEWAL_REQUIRED, USABLE, PENDING, EXPIRED, INTERNAL_ERROR, OUTPUT_REJECTED, SESSION_LOST }
