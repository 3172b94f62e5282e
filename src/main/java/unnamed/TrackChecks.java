/*
 * Track guards: positiveOrNull turns zero and negative ints into null, and validateProtectedTracks
 * requires a group of type 2.
 */
package unnamed;

/** Track checks. */
public final class TrackChecks {
    private TrackChecks() {
    }

    public static Integer positiveOrNull(int value) {
        return value > 0 ? value : null;
    }

    /** Protected content needs its video: a set without a video group is refused. */
    public static void validateProtectedTracks(TrackSet tracks) {
        // Returns at the first type-2 group; a set with no groups always throws SelectionException
        // with TRACK_MISSING.
        for (Object group : tracks.groups) {
            if (((TrackGroupInfo) group).group.type == 2) {
                return;
            }
        }
        throw new SelectionException(DrmErrorCode.TRACK_MISSING, "Protected media has no video track.");
    }
}
