/*
 * Checks that ScopedResourceRunner, wrapped around a flow together with an ErrorFlagCoroutine that
 * holds a counting FlowWorker, runs that worker exactly once per collection. It checks this both
 * when the upstream emits normally and when it throws. The helper collect drives each flow to the
 * end on the test thread with runBlocking, so the shared counter finished is read only after
 * collection is over. The counter is never reset, so the failing case expects a running total of
 * 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;

/** ScopedResourceRunner runs its completion action once, after the values or with the failure. */
public class CompletionFlowTest {
    private int finished;
    private final FlowWorker worker = () -> finished++;

    private List<Object> collect(Flow<Object> flow) throws InterruptedException {
        List<Object> out = new ArrayList<>();
        // runBlocking returns only after toList has put every value into out or has thrown, so the
        // list is complete when returned and an upstream exception leaves collect unchanged.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, k) -> FlowKt.toList(new ScopedResourceRunner(flow, new ErrorFlagCoroutine(worker)), out, k));
        return out;
    }

    @Test
    public void actionRunsOnceAfterValuesAndOnceWithAFailureThatIsRethrown() throws InterruptedException {
        assertEquals(Arrays.asList(1, 2), collect(FlowKt.flowOf(1, 2)));
        assertEquals(1, finished);

        IllegalStateException boom = new IllegalStateException("upstream failed");
        try {
            // This flow throws before emitting anything, so only the runner's failure path can
            // call the worker here.
            collect(FlowKt.flow((collector, k) -> {
                throw boom;
            }));
            fail("the upstream failure must reach the collector");
        } catch (IllegalStateException e) {
            // The assertion checks for the same instance, not only the same type, so the runner
            // must pass the upstream exception through unwrapped.
            assertSame(boom, e);
        }
        assertEquals(2, finished);
    }
}
