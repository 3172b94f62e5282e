/*
 * Builds a ParsedUrl in two steps: parse stores a resolved HttpUrl and returns this for chaining,
 * and build wraps the stored url.
 */
package unnamed;

import okhttp3.HttpUrl;

/** OkHttp's HttpUrl.Builder parse: IllegalArgumentException for a URL it does not take. */
public final class UrlParser {
    private HttpUrl url;

    public UrlParser parse(HttpUrl base, String input) {
        // HttpUrl.get throws IllegalArgumentException for bad input, while base.resolve returns
        // null, which the check below turns into the same exception.
        url = base == null ? HttpUrl.get(input) : base.resolve(input);
        if (url == null) {
            throw new IllegalArgumentException("Invalid URL: " + input);
        }
        return this;
    }

    public ParsedUrl build() {
        return new ParsedUrl(url);
    }
}
