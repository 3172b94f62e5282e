package unnamed;

/**
 * Writes a body with HTTP/1.1 chunked transfer encoding onto the connection's sink.
 */
public final class ChunkedSink implements Sink {
   public boolean closed;
   public final Connection2 connection;
   public final mu0 timeout;

   public ChunkedSink(Connection2 connection) {
      this.connection = connection;
      this.timeout = new mu0(connection.sink.timeout());
   }

   @Override
   public final TimeoutBase timeout() {
      return this.timeout;
   }

   @Override
   public final synchronized void close() {
      if (!this.closed) {
         this.closed = true;
         // A zero-size chunk ends the body. close runs only once, and it detaches and clears the
         // timeout before setting connection state 3.
         this.connection.sink.writeUtf8("0\r\n\r\n");
         mu0 timeout = this.timeout;
         TimeoutBase delegate = timeout.delegate;
         timeout.delegate = TimeoutBase.NONE;
         delegate.clearDeadline();
         delegate.clearTimeout();
         this.connection.state = 3;
      }

   }

   @Override
   public final synchronized void flush() {
      if (!this.closed) {
         this.connection.sink.flush();
      }

   }

   @Override
   public final void write(long byteCount, Buffer source) {
      BufferedSink sink = this.connection.sink;
      if (!this.closed) {
         // Zero bytes are skipped, because a zero-size chunk would end the body early.
         if (byteCount != 0L) {
            // chunk header: size in hex, then the data, each followed by CRLF
            sink.writeHexadecimalUnsignedLong(byteCount);
            sink.writeUtf8("\r\n");
            sink.write(byteCount, source);
            sink.writeUtf8("\r\n");
         }

      } else {
         // Writing after close fails.
         CoroutineErrors.fail("closed");
      }
   }
}
