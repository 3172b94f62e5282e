/*
 * A checked exception, so callers must catch or declare it; it keeps the cause.
 */
package unnamed;

/** A renderer's failure during playback. */
public class RendererException extends Exception {
    public RendererException(String message, Throwable cause) {
        super(message, cause);
    }
}
