/*
 * A clock's playback parameters can be read and replaced; getPositionUs reports its position.
 */
package unnamed;

/** A media clock: its playback parameters and its position. */
public interface MediaClock {
    PlaybackParameters getPlaybackParameters();

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    long getPositionUs();
}
