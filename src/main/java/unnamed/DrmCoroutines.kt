package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive

// kotlinx.coroutines calls under the names the DRM files use.

/** A SupervisorJob: a failed child does not cancel its siblings. */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class ParentJob : CompletableJob by SupervisorJob()

object CacheEntryUtils {
    @JvmStatic fun jobOf(context: CoroutineContext): Job? = context[Job]
    @JvmStatic fun ensureActive(context: CoroutineContext) = context.ensureActive()
}

object SecureBytes {
    @JvmStatic fun wipe(bytes: ByteArray) = bytes.fill(0)
}

class UnreachableBranchException(kind: Int, marker: Byte) : NoWhenBranchMatchedException()
