/*
 * Holds one variant id, fixed once the object is built.
 */
package unnamed;

/** The HLS quality selection a session holds (none until one is made). */
public final class TrackState {
    public final String variantId;

    public TrackState(String variantId) {
        this.variantId = variantId;
    }
}
