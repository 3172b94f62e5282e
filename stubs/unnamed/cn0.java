// Stand-in for a Firebase component build step (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

import java.util.concurrent.Callable;

/** Builds source's component for target. */
public final class cn0 implements Callable {
    private final yw target;
    private final tx source;

    public cn0(yw target, tx source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public Object call() {
        return source.create(target);
    }
}
