/*
 * A stateless singleton marker, compared by identity with INSTANCE.
 */
package unnamed;

/** Live evaluation: reopen the stream. */
public final class ReconnectStream {
    public static final ReconnectStream INSTANCE = new ReconnectStream();
}
