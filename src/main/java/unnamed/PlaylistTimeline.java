/*
 * Holds the timelines of a playlist's items; it starts with none.
 */
package unnamed;

/** A playlist's timeline, made of its items' timelines. */
public abstract class PlaylistTimeline extends MediaTimeline {
    public MediaTimeline[] childTimelines = new MediaTimeline[0];
}
