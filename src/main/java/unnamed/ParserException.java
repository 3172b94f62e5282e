/*
 * An IOException for unparseable input that carries an optional detail; when a detail is present,
 * its cause becomes the exception's cause.
 */
package unnamed;

import java.io.IOException;

/** Input that cannot be parsed. */
public class ParserException extends IOException {
    public final ErrorDetail detail;

    public ParserException(String message) {
        this(message, null);
    }

    public ParserException(String message, ErrorDetail detail) {
        super(message, detail != null ? detail.cause : null);
        this.detail = detail;
    }

    /**
     * A static factory equal to the two-argument constructor.
     */
    public static ParserException create(String message, ErrorDetail detail) {
        return new ParserException(message, detail);
    }
}
