package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.Arrays;
import java.util.Objects;

import kotlin.jvm.internal.Ref;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * Streams a response body and, when a read fails, re-issues the request and continues from the
 * first byte not yet delivered. It does this only if the new response can be shown to carry the
 * same representation.
 */
public final class ResumingBodySource implements Source {
    public final Ref.ObjectRef bodyHolder;
    public final Ref.LongRef bytesRead;
    public final CallImpl call;
    public final MediaClient client;
    public final Long contentLength;
    public final long declaredLength;
    public final String etag;
    public final long expectedLength;
    public final Response originalResponse;
    public final ByteRange requestedRange;
    public final Ref.LongRef remainingBytes;
    public final Ref.ObjectRef responseHolder;
    public final long startOffset;

    public ResumingBodySource(Ref.ObjectRef objectRef, CallImpl callImpl, Ref.ObjectRef objectRef2, MediaClient mediaClient, Ref.LongRef longRef, long j, Ref.LongRef longRef2, String str, Long l, Response originalResponse, long startOffset, ByteRange requestedRange, long expectedLength) {
        this.bodyHolder = objectRef;
        this.call = callImpl;
        this.responseHolder = objectRef2;
        this.client = mediaClient;
        this.remainingBytes = longRef;
        this.declaredLength = j;
        this.bytesRead = longRef2;
        this.etag = str;
        this.contentLength = l;
        this.originalResponse = originalResponse;
        this.startOffset = startOffset;
        this.requestedRange = requestedRange;
        this.expectedLength = expectedLength;
    }

    @Override
    public final long read(Buffer buffer, long byteCount) {
        try {
            // A negative declared length means the total is unknown, and the incomplete-body
            // checks below are then skipped.
            long j3 = this.declaredLength;
            Ref.ObjectRef objectRef = this.bodyHolder;
            while (true) {
                CallImpl realCall = this.call;
                realCall.enterTimeout();
                try {
                    long j4 = this.remainingBytes.element;
                    // The current span is used up. If a known declared length has not been
                    // reached, this is an incomplete body rather than a clean end.
                    if (j4 == 0) {
                        if (j3 >= 0 && this.bytesRead.element < j3) {
                            throw new EOFException("Incomplete body");
                        }
                        return -1;
                    }
                    Buffer buffer2 = new Buffer();
                    Source element = (BufferedSource) objectRef.element;
                    long j2;
                    // A negative remaining count means an unbounded span. Each read asks for at
                    // most 8192 bytes; with 3000 remaining it asks for 3000.
                    if (j4 >= 0) {
                        j2 = j4;
                    } else {
                        j2 = Long.MAX_VALUE;
                    }
                    // Bytes land in a scratch buffer and reach the caller only after the span
                    // check, so an overrunning body hands over nothing extra.
                    long read = element.read(buffer2, Math.min(8192L, Math.min(byteCount, j2)));
                    if (read == -1 && this.remainingBytes.element > 0) {
                        throw new EOFException("Incomplete body");
                    }
                    if (read > 0) {
                        if (this.remainingBytes.element >= 0) {
                            Ref.LongRef longRef = this.remainingBytes;
                            long j5 = longRef.element - read;
                            longRef.element = j5;
                            // A span that reaches zero must leave the source exhausted. The fatal
                            // exception thrown here is never turned into a retryable EOF below.
                            if (j5 == 0 && !((BufferedSource) objectRef.element).exhausted()) {
                                throw new FatalProtocolException("Body exceeds validated byte span");
                            }
                        }
                        buffer.write(buffer2, read);
                        this.bytesRead.element += read;
                    }
                    return read;
                } catch (IOException e) {
                    realCall.enterTimeout();
                    MediaClient mediaClient = this.client;
                    if (mediaClient.limiter != null) {
                        mediaClient.limiter.reportFailure(e, ((Response) this.responseHolder.element).code());
                    }
                    // Once bytes have been delivered, a resume needs an ETag and a content length
                    // to validate against, and identity encoding so that offsets count raw body
                    // bytes.
                    if (this.bytesRead.element > 0 && (this.etag == null || this.contentLength == null
                            || !Arrays.asList(null, "identity").contains(this.originalResponse.header("Content-Encoding")))) {
                        throw new ProtocolException("Unsafe byte resume");
                    }
                    if (mediaClient.options == null || !this.originalResponse.isSuccessful()) {
                        throw e;
                    }
                    IOException retryError;
                    // A plain protocol error on a short, non-chunked body is retried as an
                    // incomplete-body EOF that keeps the original as its cause.
                    if ((e instanceof ProtocolException) && !(e instanceof FatalProtocolException) && j3 >= 0 && this.bytesRead.element < j3 && ((Response) this.responseHolder.element).header("Transfer-Encoding") == null) {
                        retryError = new EOFException("Incomplete body");
                        retryError.initCause(e);
                    } else {
                        retryError = e;
                    }
                    // A null result means no retry is allowed, and the original exception is
                    // thrown rather than the EOF built above.
                    if (realCall.prepareRetry((String) realCall.request.method(), retryError) == null) {
                        throw e;
                    }
                    ((Response) this.responseHolder.element).close();
                    // Resume from the first byte not yet delivered to the caller.
                    long j6 = this.startOffset + this.bytesRead.element;
                    Request request = realCall.request;
                    ByteRange byteRange = this.requestedRange;
                    // The Range is only set after a partial delivery; otherwise the request is
                    // repeated as it was. With startOffset 1000, 500 bytes read and a requested
                    // end of 1999, it becomes "bytes=1500-1999". If-Range ties the resume to the
                    // stored ETag.
                    if (this.bytesRead.element != 0) {
                        Request.Builder newBuilder = request.newBuilder();
                        StringBuilder append = new StringBuilder().append("bytes=").append(j6).append('-');
                        newBuilder.header("Range", append.append(byteRange != null ? (Object) Long.valueOf(((Number) byteRange.end).longValue()) : "").toString());
                        String str = this.etag;
                        Objects.requireNonNull(str);
                        newBuilder.header("If-Range", str);
                        newBuilder.header("Accept-Encoding", "identity");
                        request = newBuilder.build();
                    }
                    Ref.ObjectRef objectRef2 = this.responseHolder;
                    Response headers0 = this.originalResponse;
                    Ref.LongRef longRef2 = this.remainingBytes;
                    Ref.LongRef longRef3 = this.bytesRead;
                    String str2 = this.etag;
                    Long j7 = this.contentLength;
                    Response executeRequest = realCall.executeRequest(request, false);
                    objectRef2.element = executeRequest;
                    if (!executeRequest.isSuccessful()) {
                        UnexpectedResponseException unexpectedResponseException = new UnexpectedResponseException(((Response) objectRef2.element).code());
                        ((Response) objectRef2.element).close();
                        throw unexpectedResponseException;
                    }
                    // A resume is accepted only as a 206 with the same ETag, a Content-Range
                    // starting at the resume offset, the same total and requested end, and
                    // identity encoding. A known body length must match the range: 1500-1999 needs
                    // 500 bytes.
                    if (longRef3.element > 0) {
                        ByteRange parseContentRange2 = MediaClient.parseContentRange((Response) objectRef2.element);
                        Response headers1 = (Response) objectRef2.element;
                        boolean safeResume = false;
                        if (headers1.code() == 206 && Objects.equals(headers1.header("ETag"), str2) && parseContentRange2 != null
                                && ((Number) parseContentRange2.start).longValue() == j6) {
                            long total = ((Number) parseContentRange2.total).longValue();
                            if (j7 != null && total == j7.longValue()
                                    && (byteRange == null || ((Number) parseContentRange2.end).longValue() == ((Number) byteRange.end).longValue())) {
                                ResponseBody responseBody = headers1.body();
                                long bodyLength;
                                if ((responseBody == null || (bodyLength = responseBody.contentLength()) < 0 || bodyLength == ((Number) parseContentRange2.end).longValue() - j6 + 1)
                                        && Arrays.asList(null, "identity").contains(headers1.header("Content-Encoding"))) {
                                    safeResume = true;
                                }
                            }
                        }
                        if (!safeResume) {
                            ((Response) objectRef2.element).close();
                            throw new ProtocolException("Unsafe byte resume");
                        }
                    } else {
                        // With nothing delivered yet, the retried response must match the
                        // original's status, ETag, encoding, type, Content-Range and expected body
                        // length.
                        Response retried = (Response) objectRef2.element;
                        ResponseBody responseBody;
                        if (retried.code() != headers0.code() || !Objects.equals(retried.header("ETag"), headers0.header("ETag")) || !Objects.equals(((Response) objectRef2.element).header("Content-Encoding"), headers0.header("Content-Encoding")) || !Objects.equals(((Response) objectRef2.element).header("Content-Type"), headers0.header("Content-Type")) || !Objects.equals(((Response) objectRef2.element).header("Content-Range"), headers0.header("Content-Range")) || (responseBody = ((Response) objectRef2.element).body()) == null || responseBody.contentLength() != this.expectedLength) {
                            ((Response) objectRef2.element).close();
                            throw new ProtocolException("Body retry representation changed");
                        }
                    }
                    ResponseBody responseBody2 = ((Response) objectRef2.element).body();
                    if (responseBody2 != null) {
                        BufferedSource bufferedSource = responseBody2.source();
                        if (bufferedSource != null) {
                            objectRef.element = bufferedSource;
                            // The new span is end - start + 1 from Content-Range, so 1500-1999
                            // gives 500. Without that header it is the body's content length,
                            // which may be negative and then means unbounded.
                            ByteRange c = MediaClient.parseContentRange((Response) objectRef2.element);
                            long newRemaining;
                            if (c != null) {
                                newRemaining = ((Number) c.end).longValue() - ((Number) c.start).longValue() + 1;
                            } else {
                                ResponseBody body = ((Response) objectRef2.element).body();
                                Objects.requireNonNull(body);
                                newRemaining = body.contentLength();
                            }
                            longRef2.element = newRemaining;
                            // Loops back to read from the replacement body within the same call.
                            continue;
                        }
                    }
                    throw new ProtocolException("Missing response body");
                }
            }
        } catch (Throwable t) {
            // Rethrows checked IO exceptions unchanged without declaring them.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Timeout timeout() {
        return ((BufferedSource) this.bodyHolder.element).timeout();
    }

    /**
     * Cancels the call before closing the current response, then drops the call from the client's
     * active set.
     */
    @Override
    public final void close() {
        CallImpl call = this.call;
        call.cancel();
        ((Response) this.responseHolder.element).close();
        this.client.activeCalls.remove(call);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
