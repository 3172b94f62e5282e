/*
 * A mutable holder for one ActiveSession reference, null until something assigns it.
 */
package unnamed;

/** The session SwitchingTask kind 9 releases. */
public final class SessionHolder {
    public ActiveSession session;
}
