/*
 * For any non-zero kind, execute runs the task synchronously on the caller's thread; with kind 0
 * the task is silently discarded.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Executor lambdas by kind: 0 runs nothing, others run the task at once. */
public final class InlineExecutor implements Executor {
    public final int kind;

    public InlineExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        if (this.kind != 0) {
            task.run();
        }
    }
}
