/*
 * Builds one AudioVariant per audio track group of a TrackSet and checks that a requested variant
 * exists. resolveSelection returns the held state unchanged once validateLimits passes, so the
 * limits only decide between passing and throwing. trimPending bounds a pending map by dropping
 * keys from the front of its iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Audio variants and the selection kept across track changes. */
public final class TrackBuilder {
    private TrackBuilder() {
    }

    /** One variant per audio group; its id is the first format's id, or "audio-" and the group number. */
    public static ArrayList buildAudioVariants(TrackSet tracks, boolean isDash) {
        ArrayList<AudioVariant> variants = new ArrayList<>();
        for (int i = 0; i < tracks.groups.size(); i++) {
            MediaTrackGroup group = ((TrackGroupInfo) tracks.groups.get(i)).group;
            // Only groups of type 1 become variants; skipped groups still advance i, so a fallback
            // id such as audio-3 names position 3 in tracks.groups.
            if (group.type != 1) {
                continue;
            }
            // Every format of the group is listed, from 0 to length - 1, with none filtered out.
            List<Integer> indices = new ArrayList<>();
            for (int t = 0; t < group.formats.length; t++) {
                indices.add(t);
            }
            // An empty group, or a first format whose id is null, falls back to the position-based
            // id.
            String id = group.formats.length > 0 && group.formats[0].id != null ? group.formats[0].id : "audio-" + i;
            variants.add(new AudioVariant(id, group, indices));
        }
        return variants;
    }

    public static void requireVariant(String id, List variants) {
        // Matching is by exact id; if no variant has the id, SelectionException is thrown with
        // TRACK_MISSING.
        for (Object variant : variants) {
            if (((AudioVariant) variant).id.equals(id)) {
                return;
            }
        }
        throw new SelectionException(DrmErrorCode.TRACK_MISSING, "No audio track " + id);
    }

    /** The HLS state stays as it is while it fits the limits. */
    public static SelectionState resolveSelection(TrackSet tracks, SelectionState state, VideoLimits limits, DeviceLimits device) {
        if (state.hlsState != null) {
            validateLimits(state.hlsState, limits, device);
        }
        return state;
    }

    public static TrackParameters applySelection(TrackParameters parameters, TrackSet tracks, SelectionState state) {
        return parameters;
    }

    /** Keeps the eight newest pending period entries. */
    public static void trimPending(Map pending) {
        Iterator iterator = pending.keySet().iterator();
        // Removes keys from the front of iteration order, so the newest survive only if the map
        // iterates oldest first, as an insertion-ordered LinkedHashMap does. With 11 entries the
        // first 3 keys go; with 8 or fewer nothing changes.
        for (int extra = pending.size() - 8; extra > 0 && iterator.hasNext(); extra--) {
            iterator.next();
            iterator.remove();
        }
    }

    public static void validateLimits(TrackState state, VideoLimits limits, DeviceLimits device) {
        // Only an explicit zero width or height throws; a null limit or any positive limit passes.
        if (limits.maxWidth != null && limits.maxWidth == 0 || limits.maxHeight != null && limits.maxHeight == 0) {
            throw new SelectionException(DrmErrorCode.OUT_OF_RANGE, "No video fits the limits.");
        }
    }
}
