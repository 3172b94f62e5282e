/*
 * execute marks the call as used once, then runs executeRequest. executeRequest takes a permit
 * from the client's scheduler and builds a fresh OkHttp call for each attempt from the request as
 * the client's manifestListener returns it. It loops for as long as prepareRetry allows. A
 * successful response with a body has that body rewrapped: a ResumingBodySource is fed the content
 * range, ETag, remaining length and requested range, and is exposed through a MediaBody. cancel,
 * executeRequest and timeout share state through the canceled flag and the current field.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import kotlin.jvm.internal.Ref;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;
import okio.Timeout;

/**
 * MediaClient's call: the source's headers, the client's concurrency bound, retries for managed
 * sources, and a body that resumes after a failed read (ResumingBodySource).
 */
public final class CallImpl implements Call {
    public final MediaClient client;
    public final Request request;
    private volatile Call current;
    private volatile boolean canceled;
    private boolean executed;

    public CallImpl(MediaClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /** Throws once the call is cancelled, so a read loop stops. */
    public void enterTimeout() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
    }

    /**
     * The error to retry on, or null when no retry is allowed: only managed sources retry, only
     * idempotent methods, and only while the limiter allows.
     */
    public IOException prepareRetry(String method, IOException error) {
        // Returning the same error signals a retry; returning null makes executeRequest throw the
        // error.
        if (canceled || client.options == null || client.limiter == null
            || !("GET".equals(method) || "HEAD".equals(method)) || !client.limiter.allowRetry()) {
            return null;
        }
        return error;
    }

    public Response executeRequest(Request request, boolean first) throws IOException {
        enterTimeout();
        boolean acquired;
        try {
            // The permit is taken once and held across all retries, and manifest requests take
            // none. An interrupt while waiting throws before the try, so nothing is released in
            // that case.
            acquired = client.scheduler.acquire(request);
        } catch (InterruptedException e) {
            throw new InterruptedIOException("Interrupted");
        }
        try {
            while (true) {
                // Builds a new underlying call for each attempt, since an OkHttp call that has
                // been executed cannot run again.
                Call call = client.clientConfig.newCall(client.manifestListener.apply(request));
                current = call;
                // current is set before this check. A cancel that comes earlier throws here, and
                // one that comes later finds current and cancels it.
                enterTimeout();
                try {
                    return call.execute();
                } catch (IOException e) {
                    if (client.limiter != null) {
                        // Every failure is reported to the limiter, whether or not it is retried.
                        client.limiter.reportFailure(e, 0);
                    }
                    if (prepareRetry(request.method(), e) == null) {
                        throw e;
                    }
                }
            }
        } finally {
            client.scheduler.release(acquired);
        }
    }

    @Override
    public Response execute() throws IOException {
        synchronized (this) {
            // Synchronized so that two threads cannot both pass; a second execute throws.
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        Response response = executeRequest(request, true);
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            // Failed responses and responses without a body are returned unwrapped.
            return response;
        }
        ByteRange range = MediaClient.parseContentRange(response);
        long length = body.contentLength();
        // The total prefers the Content-Range total; otherwise it is the body length, or null when
        // contentLength is -1 (unknown).
        Long total = range != null ? range.total : length >= 0 ? Long.valueOf(length) : null;
        ByteRange requested = requestedRange(request.header("Range"));
        Ref.ObjectRef<Object> source = new Ref.ObjectRef<>();
        source.element = body.source();
        Ref.ObjectRef<Object> current = new Ref.ObjectRef<>();
        current.element = response;
        Ref.LongRef remaining = new Ref.LongRef();
        // For a range of bytes 100 to 199, the remaining count is 199 - 100 + 1 = 100; without a
        // range it is the body length.
        remaining.element = range != null ? range.end - range.start + 1 : length;
        // The Ref holders are mutable cells that the resuming source can update. It also receives
        // the ETag, the total, the range start (0 without one) and the requested range.
        ResumingBodySource resuming = new ResumingBodySource(source, this, current, client, remaining, length,
            new Ref.LongRef(), response.header("ETag"), total, response, range != null ? range.start : 0L,
            requested, length);
        MediaType type = body.contentType();
        return response.newBuilder()
            .body(new MediaBody(type == null ? null : type.toString(), length, Okio.buffer(resuming), 0))
            .build();
    }

    /** "bytes=a-b" gives (a, b); an open end gives null. */
    private static ByteRange requestedRange(String header) {
        // Only a single closed range matches; "bytes=100-" gives null.
        if (header == null || !header.matches("bytes=\\d+-\\d+")) {
            return null;
        }
        // substring(6) drops "bytes=", so "bytes=100-199" gives (100, 199) with a null total.
        String[] bounds = header.substring(6).split("-");
        return new ByteRange(Long.parseLong(bounds[0]), Long.parseLong(bounds[1]), null);
    }

    @Override
    public void enqueue(Callback callback) {
        // Runs execute on MediaClient.EXECUTOR and hands the result to the OkHttp callback. An
        // IOException thrown from onResponse is also routed to onFailure.
        MediaClient.EXECUTOR.execute(() -> {
            Response response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(this, e);
                return;
            }
            try {
                callback.onResponse(this, response);
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        });
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public void cancel() {
        // The flag is set first, so an attempt created after this point fails at its next check.
        canceled = true;
        Call call = current;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public Timeout timeout() {
        Call call = current;
        // Before the first attempt there is no underlying call, so Timeout.NONE is returned.
        return call != null ? call.timeout() : Timeout.NONE;
    }

    @Override
    public Call clone() {
        // Returns a fresh, unexecuted call for the same client and request; cancellation is not
        // carried over.
        return new CallImpl(client, request);
    }
}
