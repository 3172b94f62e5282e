package unnamed;

import okhttp3.HttpUrl;

/** Parses URLs with okhttp's HttpUrl.Builder; an unusable URL throws IllegalArgumentException. */
public final class UrlParser {
    private final HttpUrl.Builder builder = new HttpUrl.Builder();
    private HttpUrl parsed;

    public UrlParser parse(HttpUrl base, String input) {
        parsed = base != null ? base.resolve(input) : HttpUrl.get(input);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid URL: " + input);
        }
        return this;
    }

    public ParsedUrl build() {
        return new ParsedUrl(parsed);
    }
}
