/*
 * Names eight published states; the enum adds no rules about order between them.
 */
package unnamed;

/** The published playback state. */
public enum PlaybackStateEnum {
    IDLE,
    LOADING,
    BUFFERING,
    READY,
    PLAYING,
    PAUSED,
    COMPLETED,
    FAILED
}
