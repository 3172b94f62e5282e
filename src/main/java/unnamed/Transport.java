package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Counts the body bytes a session's network calls received. */
public final class Transport {
    public final AtomicLong bytesTransferred = new AtomicLong();
}
