/*
 * Holds the state of one HTTP/1.1 exchange: the socket's source and sink, a state number and the
 * trailers. Codec wraps a HeadersReader on the same source, so trailers are read from where the
 * body ended. link and streamHandle are the same Link object, so marking it failed through either
 * one is seen through both. cancel does nothing beyond markFailed.
 */
package unnamed;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.internal.http1.HeadersReader;
import okio.BufferedSink;
import okio.BufferedSource;

/**
 * One HTTP/1.1 exchange on a connection (OkHttp's Http1ExchangeCodec): the socket's source and sink,
 * the body state (3 request body done, 5 reading the response body, 6 response body done), the
 * trailers read after a chunked body, and the link that takes no new exchanges after a failure.
 */
public final class Connection2 {
    public final OkHttpClient config;
    public final BufferedSource source;
    public final BufferedSink sink;
    public final Codec codec;
    public final Link link = new Link();
    public final Link streamHandle = link;
    public int state;
    public Headers trailers;

    public Connection2(OkHttpClient config, BufferedSource source, BufferedSink sink) {
        this.config = config;
        this.source = source;
        this.sink = sink;
        // Reading trailers through this reader consumes from the same source, after whatever body
        // bytes were already read.
        this.codec = new Codec(new HeadersReader(source));
    }

    public static final class Codec {
        public final HeadersReader headersReader;

        Codec(HeadersReader headersReader) {
            this.headersReader = headersReader;
        }

        /** Reads header lines up to the blank line that ends them. */
        public Headers readTrailers() {
            return headersReader.readHeaders();
        }
    }

    /** The connection under the exchange; once failed it carries no new exchanges. */
    public static final class Link {
        public boolean noNewExchanges;

        public void markFailed() {
            noNewExchanges = true;
        }

        public void cancel() {
            markFailed();
        }
    }
}
