package unnamed;

import java.util.concurrent.Executor;

/** A sink listener (h) and the executor it is called on (i). */
public final class pv1 {
    public final wp2 h;
    public final Executor i;

    public pv1(wp2 listener, Executor executor) {
        this.h = listener;
        this.i = executor;
    }
}
