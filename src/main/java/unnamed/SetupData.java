/*
 * Holds a capacity and a shared flag, both public, final and set when constructed.
 */
package unnamed;

/** The setup data a stream's headers give, collected while they are read. */
public final class SetupData {
    public final int capacity;
    public final boolean shared;

    public SetupData(int capacity, boolean shared) {
        this.capacity = capacity;
        this.shared = shared;
    }
}
