/*
 * Pairs an okhttp HttpUrl with its toString form, computed once at construction for reuse.
 */
package unnamed;

import okhttp3.HttpUrl;

/** An http or https URL that okhttp accepted; url is its canonical form. */
public final class ParsedUrl {
    public final HttpUrl httpUrl;
    public final String url;

    public ParsedUrl(HttpUrl httpUrl) {
        this.httpUrl = httpUrl;
        this.url = httpUrl.toString();
    }
}
