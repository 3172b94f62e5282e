/*
 * An Action holding a renderer, a caption format and codec info; call checks the format's width,
 * height and frame rate against the codec.
 */
package unnamed;

/** Kind 0: the decoder is usable when it supports the format's size and frame rate. */
public final class HevcWorkaround implements Action {
    public final SurfaceVideoRenderer renderer;
    public final CaptionFormat format;
    public final CodecInfo codecInfo;
    public final int kind;

    public HevcWorkaround(SurfaceVideoRenderer renderer, CaptionFormat format, CodecInfo codecInfo, int kind) {
        this.renderer = renderer;
        this.format = format;
        this.codecInfo = codecInfo;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Any kind other than 0 answers false without asking the codec; the boolean is boxed into
        // the Object result.
        return this.kind == 0 && this.codecInfo.supportsVideo(this.format.width, this.format.height, this.format.frameRate);
    }
}
