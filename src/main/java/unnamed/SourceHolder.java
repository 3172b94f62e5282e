/*
 * Holds one mutable MediaTimeline, null until set.
 */
package unnamed;

/** A playlist item's source and its timeline. */
public final class SourceHolder {
    public MediaTimeline timeline;
}
