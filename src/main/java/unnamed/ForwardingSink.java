/*
 * Passes writes and flushes through to a connection's sink until close. After close, writes fail
 * with "closed" and flushes are ignored. The timeout forwards to the sink's timeout. close
 * detaches it by swapping in Timeout.NONE and clearing the old delegate's deadline and timeout,
 * then sets the connection state to 3 without closing the sink itself.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.Util;
import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

public final class ForwardingSink implements Sink {
    public boolean closed;
    public final Connection2 connection;
    public final ForwardingTimeout timeout;

    public ForwardingSink(Connection2 connection) {
        this.connection = connection;
        this.timeout = new ForwardingTimeout(connection.sink.timeout());
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        ForwardingTimeout timeout = this.timeout;
        Timeout delegate = timeout.delegate();
        timeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        this.connection.state = 3;
    }

    @Override
    public final void flush() throws IOException {
        if (this.closed) {
            return;
        }
        this.connection.sink.flush();
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        if (this.closed) {
            Intrinsics.throwIllegalState("closed");
        } else {
            // Rejects a negative byteCount or one larger than the buffer's size before anything
            // reaches the sink.
            Util.checkOffsetAndCount(source.size(), 0L, byteCount);
            this.connection.sink.write(source, byteCount);
        }
    }
}
