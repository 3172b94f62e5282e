/*
 * An IOException that carries an int playback error code, with a constructor for every mix of
 * message and cause.
 */
package unnamed;

import java.io.IOException;

/** An I/O failure of a data source, with the playback error code that it maps to. */
public class DataSourceException extends IOException {
    /**
     * Every constructor sets it and it is final, so code that catches this exception can always
     * read the code.
     */
    public final int errorCode;

    public DataSourceException(int errorCode) {
        this.errorCode = errorCode;
    }

    public DataSourceException(IOException cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public DataSourceException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public DataSourceException(String message, IOException cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
