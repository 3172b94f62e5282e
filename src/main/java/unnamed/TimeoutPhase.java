/*
 * Two watched phases, each with a fixed text label.
 */
package unnamed;

/** What the timeout watchdog guards. */
public enum TimeoutPhase {
    FIRST_FRAME("firstFrame"),
    REBUFFER("rebuffer");

    public final String label;

    TimeoutPhase(String label) {
        this.label = label;
    }
}
