package unnamed;

/** An open RTMP connection, paused and resumed with playback. */
public interface RtmpSession {
    void setPaused(boolean paused);
}
