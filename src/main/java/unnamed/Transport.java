package unnamed;

/** The network stack a source loads through. */
public final class Transport {
    public final NetworkStack stack;

    public Transport(NetworkStack stack) {
        this.stack = stack;
    }
}
