package unnamed;

/** Hands presentation times on through its queue. */
public final class PresentationTimeHandler {
    public final Object target;

    public PresentationTimeHandler(TaskQueue target) {
        this.target = target;
    }
}
