/*
 * Wraps a socket input stream and adds each byte actually read to the connection's bytesRead
 * counter.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The socket's input; every byte read is added to the connection's bytesRead. */
public final class TrackedInputStream extends FilterInputStream {
    public final RtmpConnection connection;

    public TrackedInputStream(RtmpConnection connection, InputStream in) {
        super(in);
        this.connection = connection;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        // A result of -1 marks the end of the stream and is not counted.
        if (b >= 0) {
            connection.bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        // Only positive counts are added; -1 at the end of the stream and 0 from a zero-length
        // read leave the counter unchanged.
        if (n > 0) {
            connection.bytesRead += n;
        }
        return n;
    }
}
