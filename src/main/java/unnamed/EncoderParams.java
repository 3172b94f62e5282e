/*
 * Holds one video stream's codec, pixel size and frame rate as fixed values. The rate is a double,
 * so fractional rates such as 29.97 fit.
 */
package unnamed;

/** A video stream of the native source: its codec, size and frame rate. */
public class EncoderParams {
    public final VideoCodec codec;
    public final int width;
    public final int height;
    public final double frameRate;

    public EncoderParams(VideoCodec codec, int width, int height, double frameRate) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
