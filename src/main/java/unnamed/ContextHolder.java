/*
 * Holds one untyped, mutable context reference in a public field.
 */
package unnamed;

/** A context, from which SwitchingTask kind 8 gets the shared AppService. */
public final class ContextHolder {
    public Object context;
}
