package unnamed

/** The licence bridges of the plug-in's players, by player id. */
class LicenseProvider {
    val handlers = LinkedHashMap<Long, CacheConfig>()

    suspend fun send(message: SessionMessage): SessionResponse = process(message)

    /** Hands a Dart-side message to its player's bridge, which must still be open and current. */
    fun process(message: SessionMessage): SessionResponse {
        val bridge = handlers[message.session.id] ?: ErrorReporter.fail(DrmErrorCode.SESSION_NOT_FOUND, null)
        bridge.validateSession(message)
        return SessionResponse(message.session, message.sequence)
    }
}

class SessionMessage(val session: SurfaceRef, val sequence: Long)

class SessionResponse(val session: SurfaceRef, val sequence: Long)
