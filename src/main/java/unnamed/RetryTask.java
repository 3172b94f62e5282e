package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class RetryTask implements Runnable {
    public final ty owner;
    public final int attempt;
    public final long delay;

    public RetryTask(ty owner, int attempt, long delay) {
        this.owner = owner;
        this.attempt = attempt;
        this.delay = delay;
    }

    @Override
    public final void run() {
        ty owner = this.owner;
        int attempt = this.attempt;
        long delay = this.delay;
        synchronized (owner) {
            gz config = (gz) owner.d;
            hv3 firstTask = config.d(3 - (attempt - 1));
            ai2 secondTask = ((wy) owner.e).b();
            wv3.T(firstTask, secondTask).d((ScheduledExecutorService) owner.g, new ry(owner, firstTask, secondTask, delay, attempt - 1));
        }
    }
}
