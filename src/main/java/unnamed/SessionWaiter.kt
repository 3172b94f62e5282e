/*
 * Suspends until the manager's state flow shows a state that is complete or carries an error, and
 * returns that state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Waits until the manager's sessions all have keys or one has failed. */
class SessionWaiter(val manager: SessionManager, completion: Any?, kind: Int) : suspend (CoroutineScope) -> Any? {
    /**
     * A StateFlow emits its current value first, so a state that already qualifies returns at
     * once.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = manager.stateFlow.first { it.complete || it.error != null }
}
