/*
 * The contract between a player's audio renderer and its output. It covers configuration (offsets,
 * volume, speed, device, observer), the data path through handleBuffer, and the lifecycle calls
 * play, pause, drain, reset and release. It also answers queries for position, pending data, end
 * of stream, buffer size, session id and delay.
 */
package unnamed;

import android.media.AudioDeviceInfo;

import java.nio.ByteBuffer;

/** Media3's audio sink (AudioOutput) as the player's audio renderer drives it. */
public interface PcmSink {
    void pause();

    SpeedParameters getPlaybackParameters();

    void setPlaybackParameters(SpeedParameters parameters);

    void drain();

    void play();

    void setOffsets(int delay, int padding);

    void setVolume(float volume);

    void setObserver(OutputObserver observer);

    long getCurrentPosition();

    void applyPair(PairHolder playerId);

    boolean isEnded();

    boolean isCompatible(AudioFormatInfo format, DeviceRoutingState routingState, AudioFormatInfo other);

    boolean hasPendingData();

    int getBufferSize();

    boolean handleBuffer(long presentationTimeUs, ByteBuffer buffer, int count);

    void reset();

    void release();

    int getSessionId();

    void setPreferredDevice(AudioDeviceInfo device);

    long getDelay();
}
