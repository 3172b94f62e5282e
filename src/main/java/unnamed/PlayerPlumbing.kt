/*
 * Wraps kotlinx.coroutines calls for callers that cannot use default arguments or extension
 * functions. A mask picks whether a coroutine starts at once or lazily, and one shared set lists
 * decoder names for the surface workaround. MainDispatcherHolder.main runs coroutines on the main
 * looper and is shared with the player classes.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

// Thin names the Java files use for kotlinx.coroutines and the Kotlin collections.

object CoroutineLauncher {
    /** Bit 2 of mask set: started at once; otherwise lazily, to be started by the caller. */
    @JvmStatic
    fun <T> async(scope: CoroutineScope, context: CoroutineContext? = null, block: suspend CoroutineScope.() -> T, mask: Int = 3): Deferred<T> =
        scope.async(context ?: EmptyCoroutineContext, if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.LAZY, block)

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext? = null, block: suspend CoroutineScope.() -> Unit, mask: Int = 3): Job =
        scope.launch(context ?: EmptyCoroutineContext, if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.LAZY, block)

    /** The decoders known to need the output surface workaround, by name. */
    @JvmField
    val blocklistedDecoders: MutableSet<String> = java.util.concurrent.CopyOnWriteArraySet()

    @JvmStatic
    fun checkState(expression: Boolean) {
        // Throws with no message when the expression is false.
        if (!expression) throw IllegalStateException()
    }

    @JvmStatic
    fun isBlocklistedDecoder(name: String?): Boolean = name in blocklistedDecoders
}

object Scopes {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScopeImpl = CoroutineScopeImpl(context)

    @JvmStatic
    fun cancel(scope: CoroutineScope) = scope.cancel()
}

object ContextUtils {
    @JvmStatic
    fun combine(a: CoroutineContext, b: CoroutineContext): CoroutineContext = a + b
}

/** A supervisor job: one child's failure does not cancel the others. */
object RootJob {
    @JvmStatic fun create(): Job = SupervisorJob()
}

/**
 * An immutable empty list that can stand in for any List type.
 */
object EmptyItems : List<Nothing> by emptyList()

object MainDispatcherHolder {
    /** Runs on the main looper's thread. */
    @JvmField
    val main: CoroutineDispatcher = Executor { Handler(Looper.getMainLooper()).post(it) }.asCoroutineDispatcher()
}

object CollectionHelpers {
    @JvmStatic fun <T> toList(items: Iterable<T>): List<T> = items.toList()
    @JvmStatic fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()
    @JvmStatic fun <T> plus(a: Iterable<T>, b: Iterable<T>): List<T> = a + b
}

object ArrayHelpers {
    @JvmStatic fun <T : Any> filterNotNull(items: Array<T?>): List<T> = items.filterNotNull()
}
