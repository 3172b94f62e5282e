/*
 * Writes a suspend function by hand in the state-machine form that kotlinc produces, and checks
 * that ChainedContinuation carries it across a real delay and back onto the runBlocking thread. On
 * the first entry with the caller's completion, awaitReady creates a ChainedContinuation, stores
 * it in last and suspends inside delay. The test then expects a second entry with the flagged
 * continuation that reaches case 1 and records the resuming thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.DelayKt;
import org.junit.Test;

public class ContinuationChainTest {
    /** A suspend function as kotlinc compiles it: waits 10 ms, then answers on the caller's thread. */
    static final class Owner implements ReadyWaiter {
        final AtomicReference<ChainedContinuation> last = new AtomicReference<>();
        Thread resumedOn;

        @Override
        public Object awaitReady(kotlin.coroutines.Continuation continuation) {
            ChainedContinuation k;
            // The sign bit of label marks a continuation that is re-entering this function. A
            // fresh call, or any other continuation, gets a new ChainedContinuation instead.
            if (continuation instanceof ChainedContinuation && (((ChainedContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
                k = (ChainedContinuation) continuation;
                // Clearing the flag restores the saved state: a label of 1 with the sign bit set
                // becomes 1, so the switch resumes after the delay.
                k.label -= Integer.MIN_VALUE;
            } else {
                k = new ChainedContinuation(this, continuation);
                last.set(k);
            }
            switch (k.label) {
                case 0:
                    // The state advances before delay is called, so a resume lands in case 1
                    // rather than starting the delay again.
                    k.label = 1;
                    Object r = DelayKt.delay(10L, k);
                    // If delay completes without suspending, control falls through into case 1
                    // within this same call.
                    if (r == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return r;
                case 1:
                    resumedOn = Thread.currentThread();
                    return "ready";
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Test
    public void suspendedOwnerResumesThroughItsContinuationOnTheCallersDispatcher() throws Exception {
        Owner owner = new Owner();
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> owner.awaitReady(completion));
        assertEquals("ready", result);
        assertSame(Thread.currentThread(), owner.resumedOn);
        // After the coroutine finishes, the stored continuation's parentHandle must be
        // EmptyContinuation.COMPLETE.
        assertSame(EmptyContinuation.COMPLETE, owner.last.get().parentHandle);
    }
}
