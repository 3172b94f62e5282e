package unnamed;

/** The setup data a stream's headers give, collected while they are read. */
public final class kn1 {
    public final int capacity;
    public final boolean shared;

    public kn1(int capacity, boolean shared) {
        this.capacity = capacity;
        this.shared = shared;
    }
}
