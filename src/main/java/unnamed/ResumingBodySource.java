/*
 * An okio Source over an HTTP response body that counts the bytes it delivers and re-executes the
 * call to carry on when a read fails. The Ref holders are shared state that can be swapped:
 * bodyHolder is the current body source, responseHolder is the current response, remainingBytes is
 * how much the current body should still yield, and bytesRead is the total handed to callers
 * across all responses. Once bytes have been delivered, a resume asks for the rest with Range and
 * If-Range and accepts only a matching 206. With nothing delivered yet, the retried response must
 * match the original. close cancels the call and releases the current response.
 */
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

public final class ResumingBodySource implements Source {
    public final Ref.ObjectRef bodyHolder;
    /**
     * The total across every response so far; the resume offset is startOffset plus this value.
     */
    public final Ref.LongRef bytesRead;
    public final CallImpl call;
    public final MediaClient client;
    public final Long contentLength;
    /**
     * When non-negative, the total the caller must receive; ending the body before reaching it
     * counts as an incomplete body.
     */
    public final long declaredLength;
    public final String etag;
    /**
     * The body length that a retry made before any byte was delivered must declare.
     */
    public final long expectedLength;
    public final Response originalResponse;
    public final ByteRange requestedRange;
    /**
     * A negative value means the length is unknown and the read is not capped; 0 means the current
     * body is finished.
     */
    public final Ref.LongRef remainingBytes;
    public final Ref.ObjectRef responseHolder;
    /**
     * The absolute offset of the original body's first byte, used to build the Range header on
     * resume.
     */
    public final long startOffset;

    public ResumingBodySource(Ref.ObjectRef bodyHolder, CallImpl call, Ref.ObjectRef responseHolder, MediaClient client, Ref.LongRef remainingBytes, long declaredLength, Ref.LongRef bytesRead, String etag, Long contentLength, Response originalResponse, long startOffset, ByteRange requestedRange, long expectedLength) {
        this.bodyHolder = bodyHolder;
        this.call = call;
        this.responseHolder = responseHolder;
        this.client = client;
        this.remainingBytes = remainingBytes;
        this.declaredLength = declaredLength;
        this.bytesRead = bytesRead;
        this.etag = etag;
        this.contentLength = contentLength;
        this.originalResponse = originalResponse;
        this.startOffset = startOffset;
        this.requestedRange = requestedRange;
        this.expectedLength = expectedLength;
    }

    @Override
    public final long read(Buffer buffer, long byteCount) {
        try {
            // Each pass reads once and returns. Only the resume path loops back, to read from the
            // replacement body.
            while (true) {
                CallImpl realCall = this.call;
                realCall.enterTimeout();
                try {
                    long remaining = this.remainingBytes.element;
                    // At 0 the read returns -1 unless more bytes were declared. For example,
                    // declared 1000 and read 900 throws EOFException, which the catch below
                    // handles as a failed read and may resume from.
                    if (remaining == 0) {
                        if (declaredLength >= 0 && this.bytesRead.element < declaredLength) {
                            throw new EOFException("Incomplete body");
                        }
                        return -1;
                    }
                    // Data goes to a scratch buffer first, so a read that overruns the validated
                    // span throws before its bytes reach the caller.
                    Buffer scratch = new Buffer();
                    Source source = (BufferedSource) bodyHolder.element;
                    long limit;
                    if (remaining >= 0) {
                        limit = remaining;
                    } else {
                        limit = Long.MAX_VALUE;
                    }
                    // The read is capped at 8192 bytes, at byteCount and at the remaining count;
                    // for example, byteCount 20000 and remaining 5000 reads at most 5000.
                    long read = source.read(scratch, Math.min(8192L, Math.min(byteCount, limit)));
                    if (read == -1 && this.remainingBytes.element > 0) {
                        throw new EOFException("Incomplete body");
                    }
                    if (read > 0) {
                        if (this.remainingBytes.element >= 0) {
                            long left = this.remainingBytes.element - read;
                            this.remainingBytes.element = left;
                            // When the count reaches 0 while the body still has data,
                            // FatalProtocolException is thrown. The retry path keeps this error as
                            // it is rather than recasting it as an incomplete body.
                            if (left == 0 && !((BufferedSource) bodyHolder.element).exhausted()) {
                                throw new FatalProtocolException("Body exceeds validated byte span");
                            }
                        }
                        buffer.write(scratch, read);
                        this.bytesRead.element += read;
                    }
                    return read;
                } catch (IOException e) {
                    realCall.enterTimeout();
                    MediaClient mediaClient = this.client;
                    if (mediaClient.limiter != null) {
                        mediaClient.limiter.reportFailure(e, ((Response) this.responseHolder.element).code());
                    }
                    // Once bytes have been delivered, continuing requires a stored etag, a known
                    // contentLength and an original Content-Encoding that is absent or identity;
                    // otherwise it throws ProtocolException.
                    if (this.bytesRead.element > 0 && (this.etag == null || this.contentLength == null
                            || !Arrays.asList(null, "identity").contains(this.originalResponse.header("Content-Encoding")))) {
                        throw new ProtocolException("Unsafe byte resume");
                    }
                    // With no retry options on the client, or an original response that was not
                    // successful, the original error is rethrown.
                    if (mediaClient.options == null || !this.originalResponse.isSuccessful()) {
                        throw e;
                    }
                    IOException retryError;
                    // A plain ProtocolException while a declared length is still unmet, on a
                    // response with no Transfer-Encoding, goes to prepareRetry as an EOFException
                    // caused by it.
                    if ((e instanceof ProtocolException) && !(e instanceof FatalProtocolException) && declaredLength >= 0 && this.bytesRead.element < declaredLength && ((Response) this.responseHolder.element).header("Transfer-Encoding") == null) {
                        retryError = new EOFException("Incomplete body");
                        retryError.initCause(e);
                    } else {
                        retryError = e;
                    }
                    // A null result means no retry will be made; the original e is rethrown, not
                    // retryError.
                    if (realCall.prepareRetry(realCall.request.method(), retryError) == null) {
                        throw e;
                    }
                    ((Response) this.responseHolder.element).close();
                    // Resume from the first byte not yet delivered to the caller.
                    long resumeOffset = this.startOffset + this.bytesRead.element;
                    Request request = realCall.request;
                    ByteRange byteRange = this.requestedRange;
                    // The Range header is added only after bytes were delivered. startOffset 0,
                    // bytesRead 4096 and a requested end of 9999 give bytes=4096-9999; with no
                    // requested range the header is open-ended, bytes=4096-.
                    if (this.bytesRead.element != 0) {
                        Request.Builder newBuilder = request.newBuilder();
                        StringBuilder range = new StringBuilder().append("bytes=").append(resumeOffset).append('-');
                        newBuilder.header("Range", range.append(byteRange != null ? (Object) Long.valueOf(((Number) byteRange.end).longValue()) : "").toString());
                        // This cannot fail, because the earlier check already rejected a null etag
                        // once bytes were delivered.
                        Objects.requireNonNull(this.etag);
                        newBuilder.header("If-Range", this.etag);
                        newBuilder.header("Accept-Encoding", "identity");
                        request = newBuilder.build();
                    }
                    Response retryResponse = realCall.executeRequest(request, false);
                    responseHolder.element = retryResponse;
                    // A retry response that is not successful is closed, and its status code is
                    // reported in UnexpectedResponseException.
                    if (!retryResponse.isSuccessful()) {
                        UnexpectedResponseException unexpectedResponseException = new UnexpectedResponseException(((Response) responseHolder.element).code());
                        ((Response) responseHolder.element).close();
                        throw unexpectedResponseException;
                    }
                    if (bytesRead.element > 0) {
                        ByteRange contentRange = MediaClient.parseContentRange((Response) responseHolder.element);
                        Response resumed = (Response) responseHolder.element;
                        boolean safeResume = false;
                        // Accepted only if all of these hold: status 206, the same ETag, a
                        // Content-Range starting at the resume offset, a total equal to
                        // contentLength, the requested end if one was given, a body length that is
                        // unknown or equal to end minus offset plus 1, and no encoding other than
                        // identity. For example, offset 4096 with bytes 4096-9999/10000 needs
                        // length 5904.
                        if (resumed.code() == 206 && Objects.equals(resumed.header("ETag"), etag) && contentRange != null
                                && ((Number) contentRange.start).longValue() == resumeOffset) {
                            long total = ((Number) contentRange.total).longValue();
                            if (contentLength != null && total == contentLength.longValue()
                                    && (byteRange == null || ((Number) contentRange.end).longValue() == ((Number) byteRange.end).longValue())) {
                                ResponseBody responseBody = resumed.body();
                                long bodyLength;
                                if ((responseBody == null || (bodyLength = responseBody.contentLength()) < 0 || bodyLength == ((Number) contentRange.end).longValue() - resumeOffset + 1)
                                        && Arrays.asList(null, "identity").contains(resumed.header("Content-Encoding"))) {
                                    safeResume = true;
                                }
                            }
                        }
                        if (!safeResume) {
                            ((Response) responseHolder.element).close();
                            throw new ProtocolException("Unsafe byte resume");
                        }
                    } else {
                        // With nothing delivered, the retry must repeat the original status, ETag,
                        // Content-Encoding, Content-Type and Content-Range, and declare
                        // expectedLength. A missing body also rejects it.
                        Response retried = (Response) responseHolder.element;
                        ResponseBody responseBody;
                        if (retried.code() != originalResponse.code() || !Objects.equals(retried.header("ETag"), originalResponse.header("ETag")) || !Objects.equals(((Response) responseHolder.element).header("Content-Encoding"), originalResponse.header("Content-Encoding")) || !Objects.equals(((Response) responseHolder.element).header("Content-Type"), originalResponse.header("Content-Type")) || !Objects.equals(((Response) responseHolder.element).header("Content-Range"), originalResponse.header("Content-Range")) || (responseBody = ((Response) responseHolder.element).body()) == null || responseBody.contentLength() != this.expectedLength) {
                            ((Response) responseHolder.element).close();
                            throw new ProtocolException("Body retry representation changed");
                        }
                    }
                    ResponseBody newBody = ((Response) responseHolder.element).body();
                    if (newBody != null) {
                        BufferedSource bufferedSource = newBody.source();
                        if (bufferedSource != null) {
                            bodyHolder.element = bufferedSource;
                            // The new remaining count comes from the Content-Range span, for
                            // example bytes 4096-9999 gives 5904. Without that header it falls
                            // back to the body's content length, which may be negative, meaning
                            // unknown.
                            ByteRange newRange = MediaClient.parseContentRange((Response) responseHolder.element);
                            long newRemaining;
                            if (newRange != null) {
                                newRemaining = ((Number) newRange.end).longValue() - ((Number) newRange.start).longValue() + 1;
                            } else {
                                ResponseBody body = ((Response) responseHolder.element).body();
                                Objects.requireNonNull(body);
                                newRemaining = body.contentLength();
                            }
                            remainingBytes.element = newRemaining;
                            // The read loops with the same buffer and byteCount, now against the
                            // new body.
                            continue;
                        }
                    }
                    throw new ProtocolException("Missing response body");
                }
            }
        } catch (Throwable t) {
            // Checked exceptions are rethrown unchanged even though read declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Timeout timeout() {
        // This reads from the current body, so after a resume it is the replacement body's
        // timeout.
        return ((BufferedSource) this.bodyHolder.element).timeout();
    }

    @Override
    public final void close() {
        CallImpl call = this.call;
        // The call is cancelled first, then the latest response is closed, then the call is
        // dropped from the client's active calls.
        call.cancel();
        ((Response) this.responseHolder.element).close();
        this.client.activeCalls.remove(call);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
