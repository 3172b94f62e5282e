/*
 * Gives kotlinx.coroutines types the names the DRM code uses: a supervisor parent job, an in-place
 * byte wipe and a failed-branch exception.
 */
package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.SupervisorJob

// kotlinx.coroutines calls under the names the DRM files use.

/** A SupervisorJob: a failed child does not cancel its siblings. */
@OptIn(InternalForInheritanceCoroutinesApi::class)
class ParentJob : CompletableJob by SupervisorJob()

object SecureBytes {
    /**
     * Sets every byte to zero in place, and the array keeps its length.
     */
    @JvmStatic fun wipe(bytes: ByteArray) = bytes.fill(0)
}

class UnreachableBranchException(kind: Int, marker: Byte) : NoWhenBranchMatchedException()
