package unnamed;

import java.util.concurrent.Executor;

/** Executor lambdas by kind: 0 runs nothing, others run the task at once. */
public final class cd0 implements Executor {
    public final int kind;

    public cd0(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        if (this.kind != 0) {
            task.run();
        }
    }
}
