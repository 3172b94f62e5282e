/*
 * Immutable pair of a group number and a position within that group, both plain ints.
 */
package unnamed;

/** Names a stream: its group (0 variants, 1 audio, 2 subtitles) and its index there. */
public final class ItemKey {
    public final int group;
    public final int index;

    public ItemKey(int group, int index) {
        this.group = group;
        this.index = index;
    }
}
