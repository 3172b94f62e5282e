/*
 * An OkHttp interceptor with two modes chosen by kind. A nonzero kind checks the status and passes
 * the response through unchanged. Kind 0 rewraps the body so that every byte read is added to the
 * client's transport counter. Counting happens as the caller consumes the body, not when the
 * response arrives.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/** MediaClient's network interceptors: kind 0 counts body bytes into the transport, kind 1 reports server failures to the limiter. */
public final class ReadyCallback implements Interceptor {
    private final MediaClient client;
    private final int kind;

    public ReadyCallback(MediaClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (kind != 0) {
            // Only 5xx and 429 are reported, and the response is still returned to the caller in
            // every case.
            if (response.code() >= 500 || response.code() == 429) {
                client.limiter.reportFailure(new UnexpectedResponseException(response.code()), response.code());
            }
            return response;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        ForwardingSource counting = new ForwardingSource(body.source()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // Skips end of stream (-1) and empty reads, so the counter only grows.
                if (read > 0) {
                    client.transport.bytesTransferred.addAndGet(read);
                }
                return read;
            }
        };
        MediaType type = body.contentType();
        return response.newBuilder()
            .body(new MediaBody(type == null ? null : type.toString(), body.contentLength(), Okio.buffer(counting), 0))
            .build();
    }
}
