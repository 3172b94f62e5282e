/*
 * An immutable triple; requestId is a boxed Integer, and getRequestId returns it unchanged, null
 * included.
 */
package unnamed;

/** A request's result: its callback, the handle of its job, its id. */
public final class RequestResult {
    public final Runnable callback;
    public final PendingHandle handle;
    public final Integer requestId;

    public RequestResult(Runnable callback, PendingHandle handle, Integer requestId) {
        this.callback = callback;
        this.handle = handle;
        this.requestId = requestId;
    }

    public Integer getRequestId() {
        return requestId;
    }
}
