package unnamed;

public final class ForwardingSink implements Sink {
    public boolean closed;
    public final Connection2 connection;
    public final Timeout timeout;

    public ForwardingSink(Connection2 connection) {
        this.connection = connection;
        this.timeout = new Timeout(connection.sink.timeout());
    }

    @Override
    public final TimeoutPolicy timeout() {
        return this.timeout;
    }

    /**
     * Repeated calls do nothing. The delegate timeout is detached and its deadline and timeout
     * cleared before the connection moves to state 3.
     */
    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        Timeout timeout = this.timeout;
        TimeoutPolicy delegate = timeout.delegate;
        timeout.delegate = TimeoutPolicy.NONE;
        delegate.clearDeadline();
        delegate.clearTimeout();
        this.connection.state = 3;
    }

    @Override
    public final void flush() {
        if (this.closed) {
            return;
        }
        this.connection.sink.flush();
    }

    /**
     * Writing after close fails; the count is checked against source.size before forwarding.
     */
    @Override
    public final void write(long byteCount, DataBuffer source) {
        if (this.closed) {
            CoroutineErrors.illegalState("closed");
        } else {
            Util.checkOffsetAndCount(source.size, 0L, byteCount);
            this.connection.sink.write(byteCount, source);
        }
    }
}
