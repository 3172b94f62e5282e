package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Hands frame presentation between renderers: the current owner, a generation count, and the output target. */
public final class PresentationTimeHandler {
    public Object target;
    public final AtomicLong generation = new AtomicLong();
    public Object owner;
}
