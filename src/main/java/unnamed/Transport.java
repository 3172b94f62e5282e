package unnamed;

/** The network stack a source loads through. */
public final class Transport {
    public final NetworkStack stack;
    /** The bytes the sources read through this stack. */
    public final java.util.concurrent.atomic.AtomicLong bytesTransferred = new java.util.concurrent.atomic.AtomicLong();

    public Transport(NetworkStack stack) {
        this.stack = stack;
    }
}
