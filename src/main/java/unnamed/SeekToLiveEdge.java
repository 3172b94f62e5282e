/*
 * Stateless marker, used through its single shared INSTANCE.
 */
package unnamed;

/** Live evaluation: jump to the live edge. */
public final class SeekToLiveEdge {
    public static final SeekToLiveEdge INSTANCE = new SeekToLiveEdge();
}
