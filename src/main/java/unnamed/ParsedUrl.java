package unnamed;

import okhttp3.HttpUrl;

/** A parsed URL. */
public final class ParsedUrl {
    public final HttpUrl url;

    public ParsedUrl(HttpUrl url) {
        this.url = url;
    }
}
