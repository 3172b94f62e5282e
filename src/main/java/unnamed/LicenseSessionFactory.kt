/*
 * Builds a DrmSessionHandle for a looper; each openSession makes a fresh MediaDrm for
 * ErrorCodes.SCHEME_ID, owned by the MediaDrmSession wrapping it.
 */
package unnamed

import android.media.MediaDrm
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/** Makes the DRM handle of the player's looper. */
class LicenseSessionFactory(private val useCbcs: Boolean) : (Looper) -> Any? {
    override fun invoke(looper: Looper): Any? = DrmSessionHandle(looper)
}

/** The player's looper, a dispatcher on it, and the device's DRM system (a MediaDrm for each key session). */
class DrmSessionHandle(val looper: Looper) {
    val threadChecker: DrmSessionHandle get() = this
    /**
     * Posts coroutine work to a Handler on the looper, so anything dispatched here passes verify.
     */
    val dispatcher: CoroutineDispatcher = Handler(looper).asCoroutineDispatcher()
    /** Calls into the sessions come on the player's looper only. */
    fun verify() {
        // Compares identity, so a call from any other thread, or from one with no looper, goes to
        // ErrorReporter.fail with INVALID_STATE.
        if (Looper.myLooper() !== looper) ErrorReporter.fail(DrmErrorCode.INVALID_STATE, null)
    }

    fun openSession(): MediaDrmSession = MediaDrmSession(MediaDrm(ErrorCodes.SCHEME_ID))
}
