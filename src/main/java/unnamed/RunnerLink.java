/*
 * Mutable link whose owner is assigned after construction.
 */
package unnamed;

/** Links a SessionRunner back to itself. */
public final class RunnerLink {
    public Object owner;

    public RunnerLink(int kind) {
    }
}
