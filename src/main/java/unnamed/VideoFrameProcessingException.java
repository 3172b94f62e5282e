/*
 * A checked exception holding only a message, which graph and sink listeners receive through
 * onError.
 */
package unnamed;

/** Media3's VideoFrameProcessingException. */
public final class VideoFrameProcessingException extends Exception {
    public VideoFrameProcessingException(String message) {
        super(message);
    }
}
