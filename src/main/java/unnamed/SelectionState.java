/*
 * Holds an immutable HLS track state plus two display labels for the current quality selection.
 */
package unnamed;

/** The quality selection: the HLS state, and the labels of what is selected. */
public final class SelectionState {
    public final TrackState hlsState;
    public final String primaryLabel;
    public final String secondaryLabel;

    public SelectionState(TrackState hlsState, String primaryLabel, String secondaryLabel) {
        this.hlsState = hlsState;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    /** Kotlin's default-arguments form: the labels are left out. */
    public SelectionState(TrackState hlsState, int mask) {
        // Both labels become null, so anything reading primaryLabel or secondaryLabel from a state
        // built this way must handle null.
        this(hlsState, null, null);
    }
}
