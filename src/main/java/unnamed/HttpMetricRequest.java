/*
 * Pairs one of the nine standard HTTP methods with a url; both fields are final.
 */
package unnamed;

/** A request to start an HTTP metric: method and url. */
public final class HttpMetricRequest {
    public enum Method { CONNECT, DELETE, GET, HEAD, OPTIONS, PATCH, POST, PUT, TRACE }

    public final Method method;
    public final String url;

    public HttpMetricRequest(Method method, String url) {
        this.method = method;
        this.url = url;
    }
}
