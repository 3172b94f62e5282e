/*
 * An IOException that carries the status code and names it in the message, such as "Unexpected
 * response code 404".
 */
package unnamed;

import java.io.IOException;

/** A response whose status the caller cannot use. */
public final class UnexpectedResponseException extends IOException {
    public final int code;

    public UnexpectedResponseException(int code) {
        super("Unexpected response code " + code);
        this.code = code;
    }
}
