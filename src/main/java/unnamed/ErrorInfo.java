/*
 * Holds the immutable result of classifying an error. The constructor wraps the domain in a nested
 * Category, so callers read it as category.domain rather than as a direct field.
 */
package unnamed;

/** A classified error: category (with its domain), code, message, whether retrying may help. */
public final class ErrorInfo {
    public static final class Category {
        public final ErrorDomain domain;

        public Category(ErrorDomain domain) {
            this.domain = domain;
        }
    }

    public final Category category;
    public final String code;
    public final String message;
    public final boolean retryable;

    public ErrorInfo(ErrorDomain domain, String code, String message, boolean retryable) {
        this.category = new Category(domain);
        this.code = code;
        this.message = message;
        this.retryable = retryable;
    }
}
