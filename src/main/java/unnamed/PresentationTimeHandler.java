/*
 * Holds shared mutable fields only: target, which the TaskQueue constructor sets or callers assign
 * later, an atomic generation counter that threads can bump, and owner.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands presentation times on through its queue, and frame presentation between renderers: the
 * current owner, a generation count, and the output target.
 */
public final class PresentationTimeHandler {
    public Object target;
    public final AtomicLong generation = new AtomicLong();
    public Object owner;

    public PresentationTimeHandler() {
    }

    public PresentationTimeHandler(TaskQueue target) {
        this.target = target;
    }
}
