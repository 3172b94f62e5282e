/*
 * Immutable audio choice holding its id, its track group and the track indices it covers, stored
 * without copying.
 */
package unnamed;

import java.util.List;

/** An audio choice: its id, its group and the tracks in it. */
public final class AudioVariant {
    public final String id;
    public final MediaTrackGroup group;
    public final List<Integer> trackIndices;

    public AudioVariant(String id, MediaTrackGroup group, List<Integer> trackIndices) {
        this.id = id;
        this.group = group;
        this.trackIndices = trackIndices;
    }
}
