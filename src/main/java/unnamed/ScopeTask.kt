/*
 * Suspending task chosen by kind: kind 12 sends the argument, as an exchange id, through the
 * target's key request, and any other kind does nothing.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Work launched after a licence exchange (kind 12: tell the Dart side the exchange is over). */
class ScopeTask(val target: Any?, val argument: Any?, completion: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            12 -> (target as CacheConfig).keyRequest.send(argument as AndroidDrmExchangeId)
        }
    }
}
