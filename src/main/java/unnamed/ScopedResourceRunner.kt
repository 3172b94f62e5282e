/*
 * Wraps a flow so that onFailure runs after collection, either with the thrown error before it is
 * rethrown or with a null cause once collection ends normally.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScopedResourceRunner(
    val body: Flow<Any?>,
    val onFailure: ErrorFlagCoroutine,
) : Flow<Any?> {

    override suspend fun collect(sink: FlowCollector<Any?>) {
        try {
            body.collect(sink)
        } catch (t: Throwable) {
            runFlowAction(
                FailureWrapper(t),
                onFailure,
                t,
            )
            throw t
        }
        // After normal completion the action runs once more with no cause.
        val checkedSink = ContextCheckedSink(sink, coroutineContext)
        // The sink handed to onFailure is released even if the action throws.
        try {
            onFailure.invoke(checkedSink, null)
        } finally {
            checkedSink.release()
        }
    }
}
