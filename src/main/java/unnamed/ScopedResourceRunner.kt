package unnamed

import kotlin.coroutines.coroutineContext

class ScopedResourceRunner(
    val body: ScopedBody,
    val onFailure: ErrorFlagCoroutine,
) : FlowCollector {

    override suspend fun collect(sink: FlowSink) {
        try {
            body.collect(sink)
        } catch (t: Throwable) {
            CoroutineOps.runAction(
                FailureWrapper(t),
                onFailure,
                t,
            )
            // The original throwable is rethrown after the failure action has run with it.
            throw t
        }
        // After normal completion the action runs once more with no cause.
        val checkedSink = ContextCheckedSink(sink, coroutineContext)
        try {
            onFailure.invoke(checkedSink, null)
        } finally {
            checkedSink.release()
        }
    }
}
