/*
 * Counters start at zero and both sent flags start true; callers update them directly, and nothing
 * here synchronizes them.
 */
package unnamed;

/** The process lifecycle: counts of started and resumed activities, and what was sent. */
public final class ProcessLifecycleTracker {
    public final EventRegistry registry = new EventRegistry();
    public int resumedCount;
    public int startedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;
}
