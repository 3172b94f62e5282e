/*
 * An IOException that carries the HTTP status code, also spelled out in its message as "Response
 * code: N".
 */
package unnamed;

import java.io.IOException;

/** An HTTP response with a bad status code. */
public final class BadStatusException extends IOException {
    public final int statusCode;

    public BadStatusException(int statusCode) {
        super("Response code: " + statusCode);
        this.statusCode = statusCode;
    }
}
