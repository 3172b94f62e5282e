package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

// kotlinx.coroutines calls under the names the files use.

object Scopes {
    @JvmStatic fun create(context: CoroutineContext): CoroutineScopeImpl =
        CoroutineScopeImpl(if (context[Job] != null) context else context + Job())

    @JvmStatic fun cancel(scope: CoroutineScope) = scope.cancel()
}

object ContextUtils {
    @JvmStatic fun combine(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second
}

/** A SupervisorJob: a failed child does not cancel its siblings. */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class ParentJob : CompletableJob by SupervisorJob()

object CoroutineLauncher {
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)
}

object CacheEntryUtils {
    @JvmStatic fun jobOf(context: CoroutineContext): Job? = context[Job]
    @JvmStatic fun ensureActive(context: CoroutineContext) = context.ensureActive()
}

object SecureBytes {
    @JvmStatic fun wipe(bytes: ByteArray) = bytes.fill(0)
}

object CollectionUtils {
    @JvmStatic fun <T> setOf(values: Array<T>): Set<T> = values.toSet()
}

object CoroutineErrors {
    @JvmStatic fun report(message: String): Nothing = throw IllegalStateException(message)
}

class UnreachableBranchException(kind: Int, marker: Byte) : NoWhenBranchMatchedException()
