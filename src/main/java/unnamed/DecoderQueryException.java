/*
 * A checked exception that wraps the cause of a failed decoder listing.
 */
package unnamed;

/** The device's decoders could not be listed. */
public final class DecoderQueryException extends Exception {
    public DecoderQueryException(Throwable cause) {
        super(cause);
    }
}
