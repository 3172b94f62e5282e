package unnamed;

/** One queued piece of work. */
public interface WorkItem extends Runnable {
}
