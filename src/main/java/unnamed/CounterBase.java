/*
 * An abstract counter whose one operation, release, subclasses implement.
 */
package unnamed;

/** Counts work in progress; release() ends one unit. */
public abstract class CounterBase {
    public abstract void release();
}
