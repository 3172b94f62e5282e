/*
 * kind is fixed at construction; enabled starts false and stays mutable.
 */
package unnamed;

/** A flag. */
public final class Gate {
    public final int kind;
    public boolean enabled;

    public Gate(int kind) {
        this.kind = kind;
    }
}
