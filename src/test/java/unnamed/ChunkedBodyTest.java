/*
 * Round-trips a body through ChunkedSink and ChunkedSource over in-memory okio buffers. The sink
 * frames each write as a chunk with a hex length and writes a zero chunk on close. The source
 * strips that framing, skips chunk extensions, stores the trailers on the connection and hands
 * them to the cookie jar. reading builds a connection over a given wire string and starts it in
 * state 5.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okio.Buffer;
import org.junit.Test;

public class ChunkedBodyTest {
    private static final HttpUrl URL = HttpUrl.get("http://127.0.0.1/body");

    private static Connection2 reading(String wire, CookieJar jar) {
        Connection2 c = new Connection2(new OkHttpClient.Builder().cookieJar(jar).build(), new Buffer().writeUtf8(wire), new Buffer());
        c.state = 5;
        return c;
    }

    @Test
    public void bodyWrittenInChunksReadsBackWithTrailers() throws Exception {
        Connection2 out = new Connection2(new OkHttpClient(), new Buffer(), new Buffer());
        ChunkedSink sink = new ChunkedSink(out);
        sink.write(new Buffer().writeUtf8("abcdefghijklmnopqrstuvwxyz"), 26);
        // The empty write emits nothing, since a zero-length chunk would end the body.
        sink.write(new Buffer(), 0);
        sink.write(new Buffer().writeUtf8("0123"), 4);
        sink.close();
        String wire = ((Buffer) out.sink).readUtf8();
        // 26 bytes is 1a in hex, and close adds the final 0 chunk and the empty line after it.
        assertEquals("1a\r\nabcdefghijklmnopqrstuvwxyz\r\n4\r\n0123\r\n0\r\n\r\n", wire);
        assertEquals(3, out.state);
        try {
            sink.write(new Buffer().writeUtf8("x"), 1);
            fail();
        } catch (IllegalStateException expected) {
        }

        List<Cookie> received = new ArrayList<>();
        CookieJar jar = new CookieJar() {
            @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) { received.addAll(cookies); }
            @Override public List<Cookie> loadForRequest(HttpUrl url) { return new ArrayList<>(); }
        };
        Connection2 in = reading(wire.replace("0\r\n\r\n", "0\r\nSet-Cookie: k=v\r\n\r\n").replace("4\r\n", "4;ext=1\r\n"), jar);
        ChunkedSource source = new ChunkedSource(in, URL);
        Buffer body = new Buffer();
        List<Long> counts = new ArrayList<>();
        long n;
        while ((n = source.read(body, 10)) != -1) counts.add(n);
        assertEquals("abcdefghijklmnopqrstuvwxyz0123", body.readUtf8());
        // A read never crosses a chunk boundary: the 26-byte chunk gives 10, 10 and 6, then the
        // 4-byte chunk gives 4.
        assertEquals(List.of(10L, 10L, 6L, 4L), counts);
        assertEquals("v", received.get(0).value());
        assertEquals("k=v", in.trailers.get("Set-Cookie"));
        assertEquals(6, in.state);
        assertEquals(-1, source.read(body, 10));
    }

    @Test
    public void malformedOrTruncatedChunksAreProtocolErrors() throws Exception {
        for (String wire : new String[] {"5 x\r\nabcde\r\n", "zz\r\n", "a\r\nabc"}) {
            Connection2 in = reading(wire, CookieJar.NO_COOKIES);
            try {
                ChunkedSource source = new ChunkedSource(in, URL);
                while (source.read(new Buffer(), 100) != -1) {
                }
                fail(wire);
            } catch (ProtocolException expected) {
                // Only the truncated body, which declares 10 bytes and ends after 3, sets
                // noNewExchanges; the two malformed size lines leave it false.
                assertEquals(wire.startsWith("a\r"), in.link.noNewExchanges);
            }
        }
    }
}
