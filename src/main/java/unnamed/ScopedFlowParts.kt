/*
 * Lets a flow's completion action run under guard. One collector rethrows the failure on any emit.
 * Another forwards only from the collecting job and only until released. A runner invokes the
 * action and keeps the original cause attached to any new failure.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

// The pieces ScopedResourceRunner (kotlinx's onCompletion) runs its action with.

/** The collector a failed flow's action gets: emitting from it rethrows the failure. */
class FailureWrapper(val cause: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw cause
    }
}

/** Hands values on to sink, only from the collecting job and only until released. */
class ContextCheckedSink(val sink: FlowCollector<Any?>, val context: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        // released is checked first, so a collector the action kept fails once release has been
        // called, even from the right coroutine.
        check(!released) { "Flow collector used after its action returned" }
        check(currentCoroutineContext()[Job] === context[Job]) { "Flow invariant is violated: emission from another coroutine" }
        sink.emit(value)
    }

    fun release() {
        released = true
    }
}

/** Runs action with cause; a new failure keeps cause as suppressed (kotlinx's invokeSafely). */
suspend fun runFlowAction(collector: FlowCollector<Any?>, action: ErrorFlagCoroutine, cause: Throwable?) {
    try {
        action.invoke(collector, cause)
    } catch (e: Throwable) {
        // The identity check matters because Java's addSuppressed rejects an exception suppressing
        // itself, so an action that rethrows cause passes it through unchanged.
        if (cause != null && cause !== e) e.addSuppressed(cause)
        throw e
    }
}
