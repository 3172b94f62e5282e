package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stands in for Play services' Task (not served here): a result that completes once; continueWith() runs a
 * continuation on an executor when it has.
 */
public class PlayServicesTask {
    private final List<Runnable> waiting = new ArrayList<>();
    public boolean complete;
    public Object result;
    public Exception exception;

    public final void complete(Object result, Exception exception) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) return;
            complete = true;
            this.result = result;
            this.exception = exception;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) r.run();
    }

    public final PlayServicesTask continueWith(Executor executor, AutoFetchContinuation continuation) {
        PlayServicesTask next = new PlayServicesTask();
        // A continuation that throws leaves next incomplete here, while Play services fails the
        // next task with that exception.
        whenDone(() -> executor.execute(() -> next.complete(continuation.then(this), null)));
        return next;
    }

    final void whenDone(Runnable step) {
        synchronized (this) {
            if (!complete) {
                waiting.add(step);
                return;
            }
        }
        step.run();
    }
}
