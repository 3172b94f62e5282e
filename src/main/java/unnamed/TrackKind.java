/*
 * The two kinds a published track can have.
 */
package unnamed;

/** The kind of a published track. */
public enum TrackKind {
    AUDIO,
    VIDEO
}
