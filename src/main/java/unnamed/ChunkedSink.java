/*
 * Okio sink that frames each write as an HTTP chunk on the connection's sink and ends the body
 * with a zero-size chunk on close. Writes after close fail with "closed", while flush and a
 * repeated close do nothing.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

public final class ChunkedSink implements Sink {
   public boolean closed;
   public final Connection2 connection;
   public final ForwardingTimeout timeout;

   public ChunkedSink(Connection2 connection) {
      this.connection = connection;
      this.timeout = new ForwardingTimeout(connection.sink.timeout());
   }

   @Override
   public final Timeout timeout() {
      return this.timeout;
   }

   @Override
   public final synchronized void close() throws IOException {
      if (!this.closed) {
         this.closed = true;
         this.connection.sink.writeUtf8("0\r\n\r\n");
         ForwardingTimeout timeout = this.timeout;
         Timeout delegate = timeout.delegate();
         // The delegate is swapped for Timeout.NONE before its deadline and timeout are cleared,
         // so this sink stops driving the connection's timeout.
         timeout.setDelegate(Timeout.NONE);
         delegate.clearDeadline();
         delegate.clearTimeout();
         this.connection.state = 3;
      }

   }

   @Override
   public final synchronized void flush() throws IOException {
      if (!this.closed) {
         this.connection.sink.flush();
      }

   }

   @Override
   public final void write(Buffer source, long byteCount) throws IOException {
      BufferedSink sink = this.connection.sink;
      if (!this.closed) {
         // A zero byteCount writes nothing, since a chunk of size 0 would end the body early.
         // Example: 255 bytes go out as "ff", CRLF, the data, CRLF.
         if (byteCount != 0L) {
            // chunk header: size in hex, then the data, each followed by CRLF
            sink.writeHexadecimalUnsignedLong(byteCount);
            sink.writeUtf8("\r\n");
            sink.write(source, byteCount);
            sink.writeUtf8("\r\n");
         }

      } else {
         Intrinsics.throwIllegalState("closed");
      }
   }
}
