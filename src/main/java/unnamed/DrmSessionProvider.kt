/*
 * Declares the session contract the player drives. A provider hands out key sessions for a format
 * and reports how well it supports that format. Each session exposes a numeric state and its
 * error. FailedSession is a fixed result that sits in the error state from the start and reports
 * the failure it was given.
 */
package unnamed

import android.os.Looper
import java.io.IOException

// The DRM session-manager contract the player calls (Media3's DrmSessionManager and DrmSession, under
// the names this app gives them).

interface DrmSessionProvider {
    fun acquireSession(listener: DrmEventListener?, format: CaptionFormat): SessionResult?
    fun setPlayerLooper(looper: Looper, player: PlayerInfo)
    fun acquire()
    fun checkSupport(format: CaptionFormat): Int
    fun release()
}

/** One key session as the player sees it; state 0 released, 1 error, 2 opening, 3 opened, 4 opened with keys. */
interface SessionResult {
    val state: Int
    fun error(): DrmSessionException?
    fun release(listener: DrmEventListener?)
}

fun interface DrmEventListener {
    fun onError(error: Exception)
}

class DrmSessionException(cause: Throwable) : IOException(cause)

/** The player that uses the sessions. */
class PlayerInfo

/** A session that failed before it opened. */
class FailedSession(kind: Int, private val failure: DrmSessionException) : SessionResult {
    override val state: Int get() = 1
    override fun error(): DrmSessionException = failure
    /**
     * Releasing it does nothing, because the session never opened and holds nothing to free.
     */
    override fun release(listener: DrmEventListener?) {}
}
