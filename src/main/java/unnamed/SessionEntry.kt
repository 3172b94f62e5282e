/*
 * Reference-counts one key session: the first acquire builds a DrmSession, opens the device
 * session and requests keys, later acquires only add listeners, and the release that brings the
 * count to zero tears everything down and removes the entry from the manager. The DrmSession
 * reports back through fail and onState, the method names its two EventListeners carry. Every
 * state change ends in manager.updateState, so the manager's readiness follows its entries.
 */
package unnamed

/**
 * One key session of a SessionManager: a DrmSession on a session of the device's DRM system, shared
 * by every acquire of the same init data. Its state and error feed the manager's readiness.
 */
class SessionEntry(
    private val manager: SessionManager,
    val generation: Long,
    val request: RegistryBuilder,
) : SessionResult {
    var released = false
    /**
     * Codes: 0 released or disposed, 1 failed, 2 opening (idle or requesting), 3 awaiting keys, 4
     * usable; a new entry starts at 2.
     */
    override var state = 2
    private var failure: DrmSessionException? = null
    /**
     * Acquires minus releases; only the acquire that takes it from 0 to 1 opens, and only the
     * release that takes it from 1 to 0 tears down.
     */
    private var references = 0
    private val listeners = LinkedHashSet<DrmEventListener>()
    private var session: DrmSession? = null

    override fun error(): DrmSessionException? = failure

    fun acquire(listener: DrmEventListener?) {
        if (listener != null) listeners.add(listener)
        // The count rises even on a released entry, but a released entry never reopens; a second
        // acquire with references at 1 only adds its listener and returns.
        if (references++ > 0 || released) return
        try {
            val handle = manager.getHandle()
            val drm = DrmSession(
                manager.config, request.data, request.mimeType, handle.dispatcher, manager.timeoutMillis, null,
                manager.reportEvent, EventListener(1, this, SessionEntry::class.java, "fail", "", 0, 0),
                EventListener(1, this, SessionEntry::class.java, "onState", "", 0, 0),
            )
            session = drm
            // A new epoch: requests of this DrmSession carry stateVersion 1 and up.
            drm.resetToState(SessionState.IDLE)
            drm.mediaDrmSession = handle.openSession()
            drm.requestKeys(true)
        } catch (e: Exception) {
            // Any failure while building, opening or requesting keys becomes an ordinary failure
            // of this entry, so acquire itself never throws.
            fail(DrmSession.getErrorCode(e))
        }
    }

    override fun release(listener: DrmEventListener?) {
        if (listener != null) listeners.remove(listener)
        // A release on an already released entry changes nothing, not even the count.
        if (released || --references > 0) return
        released = true
        session?.release()
        state = 0
        request.discard()
        // Leaving the manager's sessions before updateState means readiness is recomputed without
        // this entry.
        manager.sessions.remove(this)
        manager.updateState()
    }

    /** The DrmSession's error listener. */
    fun fail(code: Any?) {
        if (released) return
        // code must be a DrmErrorCode; any other value throws ClassCastException here.
        val error = ErrorCodes.toSessionError(code as DrmErrorCode)
        failure = error
        state = 1
        // Iterates over a copy, so a listener that releases this entry from onError cannot change
        // the set mid-loop.
        listeners.toList().forEach { it.onError(error) }
        manager.updateState()
    }

    /** The DrmSession's state listener. */
    fun onState(newState: Any?) {
        // A failure is final: later reports cannot move the entry out of state 1, and a released
        // entry ignores them.
        if (released || state == 1) return
        state = when (newState as SessionState) {
            SessionState.USABLE -> 4
            SessionState.IDLE, SessionState.REQUESTING -> 2
            SessionState.AWAITING_KEYS -> 3
            SessionState.FAILED -> 1
            SessionState.DISPOSED -> 0
        }
        manager.updateState()
    }
}
