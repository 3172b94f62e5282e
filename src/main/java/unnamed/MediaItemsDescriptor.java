/*
 * Immutable media description built on a filterable base: it keeps primary items, per-type
 * secondary item lists, layout, extras and tracks. It also precomputes a list of every item's Uri
 * with duplicates removed, in first-seen order. copy(filters) rebuilds it with only the items
 * whose positions the filter keys select, using group 0 for primary, 1 for audio and 2 for text
 * items, and it empties the video and image lists.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MediaItemsDescriptor extends FilterableDescriptor {

    /**
     * Shared empty instance: every list and the map are empty, there is no layout or state, and
     * the filter flag is off.
     */
    public static final MediaItemsDescriptor EMPTY = new MediaItemsDescriptor("", Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST, null, Collections.EMPTY_LIST, false, Collections.EMPTY_MAP, Collections.EMPTY_LIST, null);

    /**
     * Uris of primary items, then video, audio, text and image items, each kept only at its first
     * position.
     */
    public final List allUris;
    public final List items;
    public final List videoItems;
    public final List audioItems;
    public final List textItems;
    public final LayoutInfo layout;
    public final List extraItems;
    public final Map extras;
    public final List tracks;
    public final DescriptorState state;

    public MediaItemsDescriptor(String filterType, List filterIds, List items, List videoItems, List audioItems, List textItems, List imageItems, LayoutInfo layout, List extraItems, boolean hasFilter, Map extras, List tracks, DescriptorState imageFilter) {
        super(filterType, filterIds, hasFilter);
        ArrayList uris = new ArrayList();
        int size = items.size();
        for (int index = 0; index < size; index++) {
            Uri uri = ((PrimaryItem) items.get(index)).uri;
            // contains is a linear scan, so building allUris grows quadratically with the total
            // item count.
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
        addUniqueUris(videoItems, uris);
        addUniqueUris(audioItems, uris);
        addUniqueUris(textItems, uris);
        addUniqueUris(imageItems, uris);
        this.allUris = Collections.unmodifiableList(uris);
        this.items = Collections.unmodifiableList(items);
        this.videoItems = Collections.unmodifiableList(videoItems);
        this.audioItems = Collections.unmodifiableList(audioItems);
        this.textItems = Collections.unmodifiableList(textItems);
        Collections.unmodifiableList(imageItems);
        this.layout = layout;
        // extraItems may be null and stays null; the other lists and the map are wrapped directly,
        // so they must not be null.
        this.extraItems = extraItems != null ? Collections.unmodifiableList(extraItems) : null;
        this.extras = Collections.unmodifiableMap(extras);
        this.tracks = Collections.unmodifiableList(tracks);
        this.state = imageFilter;
    }

    /**
     * Appends each SecondaryItem's Uri from source to items unless it is already present; items is
     * modified in place.
     */
    public static void addUniqueUris(List source, ArrayList items) {
        int size = source.size();
        for (int index = 0; index < size; index++) {
            Uri uri = ((SecondaryItem) source.get(index)).uri;
            if (!items.contains(uri)) {
                items.add(uri);
            }
        }
    }

    // Keeps the items whose position is named by a key of the given group.
    public static ArrayList filterByGroup(List items, int type, List filters) {
        // The break adds each item at most once and each added item needs its own matching key, so
        // filters.size() bounds the result size.
        ArrayList result = new ArrayList(filters.size());
        for (int index = 0; index < items.size(); index++) {
            Object item = items.get(index);
            int keyCount = filters.size();
            for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
                ItemKey key = (ItemKey) filters.get(keyIndex);
                // Example: with type 1, a key of group 1 and index 2 keeps audioItems[2], and keys
                // of other groups are ignored; the result follows the order of items, not of
                // filters.
                if (key.group == type && key.index == index) {
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public final Object copy(List filters) {
        // Video and image lists become empty in the copy; layout, extra items, extras, tracks and
        // state are reused as they are.
        return new MediaItemsDescriptor(this.filterType, this.filterIds, filterByGroup(this.items, 0, filters), Collections.EMPTY_LIST, filterByGroup(this.audioItems, 1, filters), filterByGroup(this.textItems, 2, filters), Collections.EMPTY_LIST, this.layout, this.extraItems, this.hasFilter, this.extras, this.tracks, this.state);
    }
}
