/*
 * Keeps a key session's latest event in one StateFlow; emit, emitError and clear all overwrite the
 * same value, and because a StateFlow skips a value equal to its current one, collectors never see
 * a repeat.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** A key session's latest event: keys usable (Unit) or the error; null once cleared. */
class SessionEvents {
    val latest = MutableStateFlow<Any?>(null)

    fun emit(value: Any?) {
        latest.value = value
    }

    fun emitError(error: Throwable) {
        latest.value = error
    }

    fun clear(value: Any?) {
        latest.value = value
    }

    companion object {
        /** The app's information a Firebase session-start event carries (none without Firebase). */
        fun applicationInfo(app: Any?): Any? = app
    }
}
