/*
 * Opening registers the new connection with the shared hub before connecting, so the hub knows of
 * it from the start. read then hands out one chunk at a time, taking queued chunks before blocking
 * on the connection. close takes the connection out of the hub before closing it.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Reads an rtmp:// URL as an FLV byte stream: open connects (SwitchingTask kind 10), read hands
 * on the bytes held until the first keyframe and then one FLV tag per media message. While open,
 * the connection is in the controller's hub, which pauses its inactivity deadline with playback.
 */
public final class RtmpDataSource implements MediaDataSource {
    public static final int DEFAULT_PORT = 1935;
    public final DnsResolver resolver;
    public final RtmpSessionHub hub;
    public RtmpConnection connection;
    public Uri uri;
    public byte[] current;
    public int position;

    public RtmpDataSource(DnsResolver resolver, RtmpSessionHub hub) {
        this.resolver = resolver;
        this.hub = hub;
    }

    /** rtmp://host[:port]/app/stream: the first path segment is the application, the rest the stream. */
    public static ConnectParams parse(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String app = segments.isEmpty() ? "" : segments.get(0);
        // Math.min keeps subList from starting past the end: an empty path yields app "" and
        // stream "", while segments live, cam, 1 give app live and stream cam/1.
        String stream = String.join("/", segments.subList(Math.min(1, segments.size()), segments.size()));
        // The encoded query is appended to the stream name, so path cam/1 with query k=v gives
        // stream cam/1?k=v; tcUrl never carries the query.
        if (uri.getEncodedQuery() != null) {
            stream += "?" + uri.getEncodedQuery();
        }
        int port = uri.getPort() == -1 ? DEFAULT_PORT : uri.getPort();
        // tcUrl always spells the port out, the default 1935 included, and stops at the
        // application.
        String tcUrl = uri.getScheme() + "://" + uri.getHost() + ":" + port + "/" + app;
        return new ConnectParams(uri.getHost(), port, app, tcUrl, stream);
    }

    /** Connects and plays; the length is unknown (-1). */
    public long open(Uri uri) throws IOException {
        this.uri = uri;
        RtmpConnection connection = this.connection = new RtmpConnection(parse(uri), resolver);
        // Adding to the hub and copying its paused flag happen in one block under the hub's lock,
        // so no other holder of that lock can change the flag between the two steps.
        synchronized (hub) {
            hub.sessions.add(connection);
            connection.setPaused(hub.paused);
        }
        connection.execute(new SwitchingTask(10, connection));
        return -1;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length request returns at once, without touching the connection.
        if (length == 0) {
            return 0;
        }
        RtmpConnection connection = this.connection;
        // Loops until it holds a chunk with unread bytes. Chunks queued in pending come first, and
        // only when none is queued does it block on receive through the connection. An empty chunk
        // just goes round again.
        while (current == null || position == current.length) {
            byte[] next = (byte[]) connection.pending.pollFirst();
            if (next == null) {
                next = (byte[]) connection.execute((Function0) connection::receive);
            }
            current = next;
            position = 0;
        }
        // One call copies from a single chunk only. A 100-byte chunk read with length 60 gives 60,
        // the next call gives the last 40, and the call after that fetches a new chunk.
        int n = Math.min(length, current.length - position);
        System.arraycopy(current, position, buffer, offset, n);
        position += n;
        return n;
    }

    public Uri getUri() {
        return uri;
    }

    public void close() {
        RtmpConnection connection = this.connection;
        if (connection != null) {
            // The connection leaves the hub before it is closed, under the same lock open used to
            // add it.
            synchronized (hub) {
                hub.sessions.remove(connection);
            }
            connection.close();
        }
        // With connection and current cleared, a second close only clears fields again, and a
        // later open starts with no leftover chunk.
        this.connection = null;
        current = null;
    }
}
