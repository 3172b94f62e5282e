package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.Objects;

/**
 * Streams a response body and, when a read fails, re-issues the request and continues from the
 * first byte not yet delivered. It does this only if the new response can be shown to carry the
 * same representation.
 */
public final class ResumingBodySource implements ReadableStream {
    public final ObjectHolder bodyHolder;
    public final LongHolder bytesRead;
    public final CallImpl call;
    public final MediaClient client;
    public final Long contentLength;
    public final long declaredLength;
    public final String etag;
    public final long expectedLength;
    public final MediaResponse originalResponse;
    public final ByteRange requestedRange;
    public final LongHolder remainingBytes;
    public final ObjectHolder responseHolder;
    public final long startOffset;

    public ResumingBodySource(ObjectHolder objectRef, CallImpl callImpl, ObjectHolder objectRef2, MediaClient mediaClient, LongHolder longRef, long j, LongHolder longRef2, String str, Long l, MediaResponse originalResponse, long startOffset, ByteRange requestedRange, long expectedLength) {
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
    public final long read(long byteCount, SegmentBuffer buffer) {
        try {
            // A negative declared length means the total is unknown, and the incomplete-body
            // checks below are then skipped.
            long j3 = this.declaredLength;
            ObjectHolder objectRef = this.bodyHolder;
            while (true) {
                CallImpl realCall = this.call;
                realCall.enterTimeout();
                try {
                    long j4 = this.remainingBytes.amount;
                    // The current span is used up. If a known declared length has not been
                    // reached, this is an incomplete body rather than a clean end.
                    if (j4 == 0) {
                        if (j3 >= 0 && this.bytesRead.amount < j3) {
                            throw new EOFException("Incomplete body");
                        }
                        return -1;
                    }
                    SegmentBuffer buffer2 = new SegmentBuffer();
                    ReadableStream element = (BufferedStream) objectRef.value;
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
                    long read = element.read(Math.min(8192L, Math.min(8192L, j2)), buffer2);
                    if (read == -1 && this.remainingBytes.amount > 0) {
                        throw new EOFException("Incomplete body");
                    }
                    if (read > 0) {
                        if (this.remainingBytes.amount >= 0) {
                            LongHolder longRef = this.remainingBytes;
                            long j5 = longRef.amount - read;
                            longRef.amount = j5;
                            // A span that reaches zero must leave the source exhausted. The fatal
                            // exception thrown here is never turned into a retryable EOF below.
                            if (j5 == 0 && !((BufferedStream) objectRef.value).exhausted()) {
                                throw new FatalProtocolException("Body exceeds validated byte span");
                            }
                        }
                        buffer.writeFrom(read, buffer2);
                        this.bytesRead.amount += read;
                    }
                    return read;
                } catch (IOException e) {
                    realCall.enterTimeout();
                    MediaClient mediaClient = this.client;
                    mediaClient.byteCache.reportFailure(e, ((MediaResponse) this.responseHolder.value).code);
                    // Once bytes have been delivered, a resume needs an ETag and a content length
                    // to validate against, and identity encoding so that offsets count raw body
                    // bytes.
                    if (this.bytesRead.amount > 0 && (this.etag == null || this.contentLength == null
                            || !ListHelper.listOf(new String[]{null, "identity"}).contains(MediaResponse.header(this.originalResponse, "Content-Encoding")))) {
                        throw new ProtocolException("Unsafe byte resume");
                    }
                    if (mediaClient.config == null || !this.originalResponse.isSuccessful()) {
                        throw e;
                    }
                    IOException retryError;
                    // A plain protocol error on a short, non-chunked body is retried as an
                    // incomplete-body EOF that keeps the original as its cause.
                    if ((e instanceof ProtocolException) && !(e instanceof FatalProtocolException) && j3 >= 0 && this.bytesRead.amount < j3 && MediaResponse.header((MediaResponse) this.responseHolder.value, "Transfer-Encoding") == null) {
                        retryError = new EOFException("Incomplete body");
                        retryError.initCause(e);
                    } else {
                        retryError = e;
                    }
                    // A null result means no retry is allowed, and the original exception is
                    // thrown rather than the EOF built above.
                    if (realCall.prepareRetry((String) realCall.request.method, retryError) == null) {
                        throw e;
                    }
                    ((MediaResponse) this.responseHolder.value).close();
                    // Resume from the first byte not yet delivered to the caller.
                    long j6 = this.startOffset + this.bytesRead.amount;
                    HttpRequest request = realCall.request;
                    ByteRange byteRange = this.requestedRange;
                    // The Range is only set after a partial delivery; otherwise the request is
                    // repeated as it was. With startOffset 1000, 500 bytes read and a requested
                    // end of 1999, it becomes "bytes=1500-1999". If-Range ties the resume to the
                    // stored ETag.
                    if (this.bytesRead.amount != 0) {
                        RequestBuilder newBuilder = request.newBuilder();
                        StringBuilder append = new StringBuilder().append("bytes=").append(j6).append('-');
                        newBuilder.set("Range", append.append(byteRange != null ? (Object) Long.valueOf(((Number) byteRange.end).longValue()) : "").toString());
                        String str = this.etag;
                        Objects.requireNonNull(str);
                        newBuilder.set("If-Range", str);
                        newBuilder.set("Accept-Encoding", "identity");
                        request = newBuilder.build();
                    }
                    ObjectHolder objectRef2 = this.responseHolder;
                    MediaResponse headers0 = this.originalResponse;
                    LongHolder longRef2 = this.remainingBytes;
                    LongHolder longRef3 = this.bytesRead;
                    String str2 = this.etag;
                    Long j7 = this.contentLength;
                    MediaResponse executeRequest = realCall.executeRequest(request, false);
                    objectRef2.value = executeRequest;
                    if (!executeRequest.isSuccessful()) {
                        UnexpectedResponseException unexpectedResponseException = new UnexpectedResponseException(((MediaResponse) objectRef2.value).code);
                        ((MediaResponse) objectRef2.value).close();
                        throw unexpectedResponseException;
                    }
                    // A resume is accepted only as a 206 with the same ETag, a Content-Range
                    // starting at the resume offset, the same total and requested end, and
                    // identity encoding. A known body length must match the range: 1500-1999 needs
                    // 500 bytes.
                    if (longRef3.amount > 0) {
                        ByteRange parseContentRange2 = MediaClient.parseContentRange((MediaResponse) objectRef2.value);
                        MediaResponse headers1 = (MediaResponse) objectRef2.value;
                        boolean safeResume = false;
                        if (headers1.code == 206 && RuntimeChecks.areEqual(MediaResponse.header(headers1, "ETag"), str2) && parseContentRange2 != null
                                && ((Number) parseContentRange2.start).longValue() == j6) {
                            long total = ((Number) parseContentRange2.total).longValue();
                            if (j7 != null && total == j7.longValue()
                                    && (byteRange == null || ((Number) parseContentRange2.end).longValue() == ((Number) byteRange.end).longValue())) {
                                MediaBody responseBody = headers1.body;
                                long bodyLength;
                                if ((responseBody == null || (bodyLength = responseBody.contentLength()) < 0 || bodyLength == ((Number) parseContentRange2.end).longValue() - j6 + 1)
                                        && ListHelper.listOf(new String[]{null, "identity"}).contains(MediaResponse.header(headers1, "Content-Encoding"))) {
                                    safeResume = true;
                                }
                            }
                        }
                        if (!safeResume) {
                            ((MediaResponse) objectRef2.value).close();
                            throw new ProtocolException("Unsafe byte resume");
                        }
                    } else {
                        // With nothing delivered yet, the retried response must match the
                        // original's status, ETag, encoding, type, Content-Range and expected body
                        // length.
                        MediaResponse retried = (MediaResponse) objectRef2.value;
                        MediaBody responseBody;
                        if (retried.code != headers0.code || !RuntimeChecks.areEqual(MediaResponse.header(retried, "ETag"), MediaResponse.header(headers0, "ETag")) || !RuntimeChecks.areEqual(MediaResponse.header((MediaResponse) objectRef2.value, "Content-Encoding"), MediaResponse.header(headers0, "Content-Encoding")) || !RuntimeChecks.areEqual(MediaResponse.header((MediaResponse) objectRef2.value, "Content-Type"), MediaResponse.header(headers0, "Content-Type")) || !RuntimeChecks.areEqual(MediaResponse.header((MediaResponse) objectRef2.value, "Content-Range"), MediaResponse.header(headers0, "Content-Range")) || (responseBody = ((MediaResponse) objectRef2.value).body) == null || responseBody.contentLength() != this.expectedLength) {
                            ((MediaResponse) objectRef2.value).close();
                            throw new ProtocolException("Body retry representation changed");
                        }
                    }
                    MediaBody responseBody2 = ((MediaResponse) objectRef2.value).body;
                    if (responseBody2 != null) {
                        BufferedStream bufferedSource = responseBody2.source();
                        if (bufferedSource != null) {
                            objectRef.value = bufferedSource;
                            // The new span is end - start + 1 from Content-Range, so 1500-1999
                            // gives 500. Without that header it is the body's content length,
                            // which may be negative and then means unbounded.
                            ByteRange c = MediaClient.parseContentRange((MediaResponse) objectRef2.value);
                            long newRemaining;
                            if (c != null) {
                                newRemaining = ((Number) c.end).longValue() - ((Number) c.start).longValue() + 1;
                            } else {
                                MediaBody body = ((MediaResponse) objectRef2.value).body;
                                Objects.requireNonNull(body);
                                newRemaining = body.contentLength();
                            }
                            longRef2.amount = newRemaining;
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
    public final StreamTimeout timeout() {
        return ((BufferedStream) this.bodyHolder.value).timeout();
    }

    /**
     * Cancels the call before closing the current response, then drops the call from the client's
     * active set.
     */
    @Override
    public final void close() {
        CallImpl call = this.call;
        call.cancel();
        ((MediaResponse) this.responseHolder.value).close();
        this.client.activeCalls.remove(call);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
