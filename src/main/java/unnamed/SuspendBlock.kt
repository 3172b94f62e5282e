/*
 * Lets hand-written state machines act as Kotlin suspend code. SuspendBlock is the continuation
 * that steps them. await and scheduleAfter start a suspending wait that either returns its result
 * at once or returns COROUTINE_SUSPENDED and later resumes the given continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

typealias Completion = Continuation<Any?>
typealias UnaryFunction = (Any?) -> Any?

/** A session's readiness (SessionHandle.readiness()). */
typealias ReadySignal = Deferred<Unit>

/**
 * A hand-written suspend lambda (Kotlin's SuspendLambda, which Kotlin source may not extend): each
 * resumption steps invokeSuspend; when it does not suspend, its outcome completes [completion].
 */
abstract class SuspendBlock(val arity: Int, private val completion: Completion?) : Completion {
    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        // getOrThrow sits inside runCatching, so a failed resumption skips invokeSuspend and its
        // exception goes straight on to the completion. Anything that invokeSuspend throws is
        // handled the same way.
        val outcome = runCatching { invokeSuspend(result.getOrThrow()) }
        // COROUTINE_SUSPENDED means the machine will be resumed again later, so the completion
        // must not be resumed yet.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion!!.resumeWith(outcome)
    }
}

/** Awaits the signal for a hand-written state machine: Unit, or COROUTINE_SUSPENDED until [cont] is resumed. */
fun ReadySignal.await(cont: Completion): Any? = suspend { await() }.startCoroutineUninterceptedOrReturn(cont)

/** Waits [ms] milliseconds for a hand-written state machine: Unit, or COROUTINE_SUSPENDED until [cont] is resumed. */
fun SessionHandle.scheduleAfter(ms: Long, cont: Completion): Any? = suspend { delay(ms) }.startCoroutineUninterceptedOrReturn(cont)
