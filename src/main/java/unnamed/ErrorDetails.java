/*
 * An immutable record of one error as it is passed on: its domain, code string, message, retry
 * hint, the side that raised it, and a longer description.
 */
package unnamed;

/** An error as Dart gets it. */
public final class ErrorDetails {
    public final ErrorDomain domain;
    public final String code;
    public final String message;
    public final boolean retryable;
    public final ErrorSource source;
    public final String description;

    public ErrorDetails(ErrorDomain domain, String code, String message, boolean retryable, ErrorSource source,
            String description) {
        this.domain = domain;
        this.code = code;
        this.message = message;
        this.retryable = retryable;
        this.source = source;
        this.description = description;
    }
}
