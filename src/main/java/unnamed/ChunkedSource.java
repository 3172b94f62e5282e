package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;

/**
 * An HTTP body with alternating chunk sizes and chunk bodies. The body ends with a chunk of size 0,
 * after which the trailer headers are read.
 */
public final class ChunkedSource extends SourceWrapper {
    /**
     * Request/response exchange.
     */
    public final Connection2 exchange;

    /**
     * URL passed on together with the trailers.
     */
    public final HttpUrl response;

    /**
     * Chunk bytes remaining, or -1 if unknown.
     */
    public long bytesRemainingInChunk;

    /**
     * Whether future data should be read.
     */
    public boolean hasMoreChunks;

    public ChunkedSource(Connection2 exchange, HttpUrl response) {
        super(exchange);

        if (response == null) throw new NullPointerException();

        this.exchange = exchange;
        this.response = response;
        // -1 marks that no size line has been read yet, so the first read does not skip a line
        // ending that isn't there.
        this.bytesRemainingInChunk = -1;
        this.hasMoreChunks = true;
    }

    @Override
    public final void close() {
        if (this.closed) return;

        // The body still has unread chunks, so try to read and drop them before marking this
        // source closed.
        if (this.hasMoreChunks) {
            boolean success = false;

            try {
                // Util.discard can throw IOException without declaring it.
                if (false) {
                    throw (IOException) null;
                }
                success = Util.discard(this, 100, TimeUnit.MILLISECONDS);
            } catch (IOException e) {
                // Handled as an unsuccessful discard.
            }
            if (!success) {
                // The rest of the body could not be discarded in time; give up on the connection.
                this.exchange.streamHandle.cancel();

                this.closeSource();
            }
        }
        this.closed = true;
    }

    /**
     * Reads up to {@code byteCount} bytes of the current chunk into {@code sink}. Returns -1 once the
     * zero-length chunk and the trailers after it have been read.
     */
    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        Connection2 connection = this.exchange;
        BufferedSource source = connection.source;

        if (sink == null) {
            throw new NullPointerException();
        } else if (this.closed) {
            Intrinsics.throwIllegalState("closed");
            return 0;
        }
        if (!this.hasMoreChunks) return -1;

        if (this.bytesRemainingInChunk == 0 || this.bytesRemainingInChunk == -1) {
            // Skip the line ending of the previous chunk.
            if (bytesRemainingInChunk != -1) {
                source.readUtf8Line();
            }
            try {
                this.bytesRemainingInChunk = source.readHexadecimalUnsignedLong();

                // After the digits, only blank text or extensions starting with ';' are allowed.
                // For example, "5;name=v" passes with size 5, while "5 x" trims to "x" and is
                // rejected.
                String message = StringsKt.trim((CharSequence) source.readUtf8Line()).toString();

                if (bytesRemainingInChunk < 0 || message.length() > 0 && !message.startsWith(";")) {
                    throw sneakyThrow(new ProtocolException("expected chunk size and optional extensions but was \"" + bytesRemainingInChunk + message + '"'));
                }

            } catch (NumberFormatException e) {
                // A malformed size is reported as a protocol error rather than a number format
                // error.
                throw sneakyThrow(new ProtocolException(e.getMessage()));
            }

            // A zero-size chunk ends the body. The trailers are read and handed to the cookie jar
            // with the URL, and hasMoreChunks stays false so that every later read returns -1.
            if (bytesRemainingInChunk == 0)  {
                this.hasMoreChunks = false;
                connection.trailers = connection.codec.readTrailers();
                OkHttpClient config = connection.config;
                Objects.requireNonNull(config);
                CookieJar cookieJar = config.cookieJar();
                Headers trailers = connection.trailers;
                Objects.requireNonNull(trailers);
                HttpHeaders.receiveHeaders(cookieJar, this.response, trailers);
                this.closeSource();
            }
            if (!hasMoreChunks) {
                return -1;
            }
        }

        // Reads at most byteCount bytes and never past the current chunk, so the next chunk's size
        // line is not returned as body data.
        long read = super.read(sink, Math.min(byteCount, bytesRemainingInChunk));
        // The stream ended inside a chunk, so the body is truncated and the stream is cancelled
        // before the error is thrown.
        if (read == -1) {
            connection.streamHandle.cancel();
            ProtocolException e = new ProtocolException("unexpected end of stream");
            this.closeSource();
            throw sneakyThrow(e);
        }
        bytesRemainingInChunk -= read;
        return read;
    }

    /**
     * Throws a checked exception from a method that does not declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and is not enforced at run time, so the original exception
        // propagates unchanged. The return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
