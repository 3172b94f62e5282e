/*
 * A mutable holder for one LimitSet, which stays null until a caller sets it.
 */
package unnamed;

/** Limits that SwitchingTask's default kind validates. */
public final class BatchHolder {
    public LimitSet limits;
}
