/*
 * Stores both maps by reference, as given; nothing here copies them, merges them or checks them
 * for null.
 */
package unnamed;

import java.util.Map;

/** A source's headers and the extra headers added after them. */
public final class RequestHeaders {
    public final Map headers;
    public final Map extraHeaders;

    public RequestHeaders(Map headers, Map extraHeaders) {
        this.headers = headers;
        this.extraHeaders = extraHeaders;
    }
}
