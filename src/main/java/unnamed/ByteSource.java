/*
 * open takes a SourceSpec and returns a long; read writes into the caller's buffer from offset and
 * returns an int; addTransferListener attaches a BandwidthEstimator.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/** A source of bytes: opened for a spec, read, then closed. */
public interface ByteSource {
    long open(SourceSpec spec) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    Map getResponseHeaders();

    void close() throws IOException;

    void addTransferListener(BandwidthEstimator listener);
}
