/*
 * Okio Source base that reads from a connection's source under its own ForwardingTimeout.
 * closeSource accepts state 5 or 6: from 5 it detaches the timeout, clears the old delegate's
 * deadline and timeout and sets state 6, and any other state throws. A read that fails with
 * IOException marks the connection's link failed and closes the source before rethrowing.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Source;
import okio.Timeout;

public abstract class SourceWrapper implements Source
{
    public boolean closed;
    public final Connection2 connection;
    public final ForwardingTimeout timeout;
    
    public SourceWrapper(final Connection2 connection) {
        super();
        this.connection = connection;
        this.timeout = new ForwardingTimeout(this.connection.source.timeout());
    }
    
    public final void closeSource() {
        final Connection2 connection = this.connection;
        final int state = connection.state;
        // State 6 returns without change, so calling closeSource twice does not throw.
        if (state == 6) {
            return;
        }
        if (state == 5) {
            final ForwardingTimeout timeout = this.timeout;
            final Timeout previous = timeout.delegate();
            // Swapping in Timeout.NONE before clearing leaves this wrapper's timeout inert, so
            // later calls through it no longer reach the connection's timeout.
            timeout.setDelegate(Timeout.NONE);
            previous.clearDeadline();
            previous.clearTimeout();
            connection.state = 6;
            return;
        }
        throw new IllegalStateException("state: " + state);
    }
    
    @Override
    public final Timeout timeout() {
        return this.timeout;
    }
    
    @Override
    public long read(final Buffer sink, final long byteCount) throws IOException {
        final Connection2 connection = this.connection;
        Objects.requireNonNull(sink);
        try {
            return connection.source.read(sink, byteCount);
        }
        catch (Exception ex) {
            // The source may throw IOException without declaring it
            if (ex instanceof IOException) {
                // The link is marked failed before closeSource, which throws IllegalStateException
                // itself if the state is neither 5 nor 6.
                connection.link.markFailed();
                this.closeSource();
            }
            throw ex;
        }
    }
}
