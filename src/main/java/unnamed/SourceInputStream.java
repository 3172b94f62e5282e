/*
 * Adapts a ByteSource and its SourceSpec to java.io.InputStream. The source is opened lazily, at
 * most once after a successful open, and reads pass straight through to it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads a byte source as an InputStream; the source is opened on open() or the first read. */
public final class SourceInputStream extends InputStream {
    private final ByteSource source;
    private final SourceSpec spec;
    /**
     * A reused one-byte buffer, so read() does not allocate per byte.
     */
    private final byte[] single = new byte[1];
    private boolean opened;

    public SourceInputStream(ByteSource source, SourceSpec spec) {
        this.source = source;
        this.spec = spec;
    }

    public void open() {
        if (!opened) {
            try {
                source.open(spec);
            } catch (IOException e) {
                // sneakyThrow lets open() throw the IOException itself without declaring it, so
                // callers of read() still receive an IOException.
                throw SourceInputStream.<RuntimeException>sneakyThrow(e);
            }
            // Set only after open succeeds, so a failed open is tried again on the next read.
            opened = true;
        }
    }

    @Override
    public int read() throws IOException {
        // Masking maps the byte to 0 to 255, so a 0xFF byte returns 255 and only the end of the
        // stream returns -1.
        return read(single, 0, 1) == -1 ? -1 : single[0] & 255;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        open();
        return source.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged.
        throw (T) thrown;
    }
}
