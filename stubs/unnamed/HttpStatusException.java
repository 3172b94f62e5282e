package unnamed;

import java.io.IOException;

/** Stand-in for Media3's HttpDataSource.InvalidResponseCodeException. */
public final class HttpStatusException extends IOException {
    public final int responseCode;

    public HttpStatusException(int responseCode) {
        super("Response code: " + responseCode);
        this.responseCode = responseCode;
    }
}
