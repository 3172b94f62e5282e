/*
 * Holds the CaptionFormat array as passed; the varargs form also accepts no formats.
 */
package unnamed;

/** A group of tracks of the same content. */
public final class TrackGroup {
    public final CaptionFormat[] formats;

    public TrackGroup(CaptionFormat... formats) {
        this.formats = formats;
    }
}
