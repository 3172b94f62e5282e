/*
 * Gives Java-friendly names to withTimeout and its timeout exception.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

typealias WaitTimeoutException = TimeoutCancellationException

object CoroutineHelpers {
    /**
     * Cancels block and throws the timeout exception once millis have passed; a non-positive
     * millis times out at once.
     */
    suspend fun <T> withTimeoutOf(millis: Long, block: suspend CoroutineScope.() -> T): T = withTimeout(millis, block)
}
