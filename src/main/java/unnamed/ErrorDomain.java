/*
 * The three areas an error is filed under: source, DRM or playback.
 */
package unnamed;

/** Where an error belongs. */
public enum ErrorDomain {
    SOURCE,
    DRM,
    PLAYBACK
}
