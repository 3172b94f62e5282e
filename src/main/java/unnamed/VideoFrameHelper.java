/*
 * Keeps per-stream offsets and the video output state, and reports output changes. beginStream and
 * resetOffsets set start position, offset and period and drop pendingFrame, while updateOffsets
 * keeps it. Callers set geometry, coverage and colorTransfer directly and then call refresh.
 * refresh notifies the listener with this helper once a geometry is known and the three values
 * differ element by element from the last notified set.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * Keeps the current stream's offsets and the video output (geometry, DASH coverage, colour
 * transfer) and tells the listener whenever refresh finds the output changed.
 */
public final class VideoFrameHelper {
    public final Object timeHandler;
    public final Function1 outputListener;
    public Object pendingFrame;
    public VideoCoverage coverage;
    public Integer colorTransfer;
    public CaptionFormat format;
    public Object geometry;
    public Long startPositionUs;
    public Long offsetUs;
    public Object periodUid;
    /**
     * The last published trio of geometry, coverage and colorTransfer. It is null until then, so
     * the first refresh with a non-null geometry always publishes.
     */
    private Object[] published;

    public VideoFrameHelper(PresentationTimeHandler timeHandler, Function1 outputListener) {
        this.timeHandler = timeHandler;
        this.outputListener = outputListener;
        timeHandler.owner = this;
    }

    public void resetOffsets(Long startPositionUs, Long offsetUs, Object periodUid) {
        this.startPositionUs = startPositionUs;
        this.offsetUs = offsetUs;
        this.periodUid = periodUid;
        this.pendingFrame = null;
    }

    public void beginStream(long startPositionUs, long offsetUs, Object periodUid) {
        resetOffsets(startPositionUs, offsetUs, periodUid);
    }

    public void updateOffsets(Long startPositionUs, Long offsetUs) {
        this.startPositionUs = startPositionUs;
        this.offsetUs = offsetUs;
    }

    public void refresh() {
        Object[] output = {geometry, coverage, colorTransfer};
        if (geometry != null && (published == null || !Objects.deepEquals(published, output))) {
            published = output;
            if (outputListener != null) {
                outputListener.invoke(this);
            }
        }
    }
}
