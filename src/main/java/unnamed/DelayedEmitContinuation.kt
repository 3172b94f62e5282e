/*
 * Runs a one-argument suspend block as a state machine: it waits on sourceFlow.await, rethrows any
 * failure recorded on the session, then suspends again through session.scheduleAfter for delay.
 * label moves from 0 to 1 before the await and from 1 to 2 before the schedule, so each resume
 * lands on the matching branch; label 2 just returns Unit.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class DelayedEmitContinuation(
    @JvmField val sourceFlow: ReadySignal,
    @JvmField val session: SessionHandle,
    @JvmField val delay: Long,
    completion: Completion?
) : SuspendBlock(1, completion), UnaryFunction {

    @JvmField
    var label: Int = 0

    /**
     * Builds a fresh instance with the same fields and the given completion and starts it at label
     * 0, leaving this instance's label untouched.
     */
    override fun invoke(arg: Any?): Any? {
        val completion = arg as Completion?
        return DelayedEmitContinuation(this.sourceFlow, this.session, this.delay, completion).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val done: Any = Unit
        val suspended: Any = COROUTINE_SUSPENDED
        val sourceFlow = this.sourceFlow
        val session = this.session
        when (this.label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                this.label = 1
                if (sourceFlow.await(this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                return done
            }
            else -> {
                error("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // A failure already recorded on the session when the await ends stops the block before any
        // delay is scheduled.
        session.failure?.let { throw it }
        this.label = 2
        if (session.scheduleAfter(this.delay, this) === suspended) {
            return suspended
        }
        return done
    }
}
