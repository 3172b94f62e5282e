/*
 * Describes one demuxed stream and doubles as encoder parameters, so a video stream can feed the
 * codec choice directly. The constructor converts the codec with VideoCodec.of for the parent and
 * passes width, height and frame rate up to it. Frame rate is kept only in the parent, since this
 * class has no field of its own for it.
 */
package unnamed;

/**
 * One stream of opened media, as the demuxer reports it (a video stream is also the codec choice's
 * EncoderParams). A bitrate of 0 means unknown.
 */
public final class StreamInfo extends EncoderParams {
    public final int index;
    public final StreamType type;
    public final AudioCodec codec;
    public final int width;
    public final int height;
    public final long bitrate;
    public final String language;
    public final int sampleRate;
    public final int channels;

    public StreamInfo(int index, StreamType type, AudioCodec codec, int width, int height, long bitrate,
                      String language, int sampleRate, int channels, double frameRate) {
        super(VideoCodec.of(codec), width, height, frameRate);
        this.index = index;
        this.type = type;
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.language = language;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
