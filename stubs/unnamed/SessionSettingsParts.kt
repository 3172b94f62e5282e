// Stand-ins for Firebase Sessions' settings cache parts (Firebase can't be had here; nothing is sent
// anywhere): its time provider, its settings store and the store's update.
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The settings as cached (SessionConfigHolder). */
typealias SessionSettings = LatestValue

typealias TaskScope = CoroutineScope

/** Wall-clock time for the settings cache. */
open class SettingsProvider {
    class Time(val millis: Long)

    companion object {
        fun currentTime() = Time(System.currentTimeMillis())
    }
}

/** The store the settings are kept in: what it holds, as it changes, and its update. */
interface ConfigFetcher {
    fun observe(): Flow<SessionSettings>

    suspend fun update(transform: suspend (SessionSettings) -> SessionSettings)
}

/** A store update that replaces the settings with [options]. */
class ConfigUpdateLambda(val options: SessionSettings, completion: Continuation<*>?, val variant: Int) :
    suspend (SessionSettings) -> SessionSettings {
    override suspend fun invoke(current: SessionSettings) = options
}

/** Runs [block] on the calling thread until it completes. */
fun <T> CoroutineHelpers.blockingRun(block: suspend (CoroutineScope) -> T): T = runBlocking { block(this) }

/** The flow's first value. */
suspend fun <T> CoroutineLauncher.collectFlow(flow: Flow<T>): T = flow.first()

/** Launches a block whose result is not used. */
fun CoroutineLauncher.launch(scope: CoroutineScope, context: kotlin.coroutines.CoroutineContext?, block: suspend (CoroutineScope) -> Any?, mask: Int) =
    launch(scope, context, { block(this) }, mask)
