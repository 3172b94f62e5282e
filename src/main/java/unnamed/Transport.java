/*
 * Pairs a network stack, null when the no-argument constructor is used, with an AtomicLong byte
 * counter that starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** A source's network transport: the stack it loads through, and the body bytes its calls received. */
public final class Transport {
    public final NetworkStack stack;
    public final AtomicLong bytesTransferred = new AtomicLong();

    public Transport() {
        this(null);
    }

    public Transport(NetworkStack stack) {
        this.stack = stack;
    }
}
