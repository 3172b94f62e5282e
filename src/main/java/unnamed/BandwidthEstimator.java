/*
 * Base for a bandwidth meter. Subclasses supply the initial bitrate for a network type and handle
 * the transfer callbacks, which BaseDataSource delivers in order: initializing, start, bytes, end.
 * The shared fields keep the estimate, the current sample's start and bytes, running totals and a
 * sliding percentile.
 */
package unnamed;

import android.content.Context;

/** The bandwidth meter's estimate and samples; told of each transfer of a source: start, bytes, end. */
public abstract class BandwidthEstimator {
    public int networkType;
    public boolean resetOnNetworkChange;
    public String countryCode;
    public final Context context;
    public long bitrateEstimate;
    public final Object clock = new Object();
    public int activeTransfers;
    public long sampleStartMs;
    public long sampleBytes;
    public long totalBytes;
    public long totalTimeMs;
    public final SlidingPercentile percentile = new SlidingPercentile();

    public BandwidthEstimator(Context context) {
        this.context = context;
    }

    public abstract long initialBitrate(int networkType);

    public abstract void notifySample(int elapsedMs, long bytes, long bitrate);

    public abstract void onTransferInitializing(ByteSource source, SourceSpec spec, boolean isNetwork);

    public abstract void onTransferStart(ByteSource source, SourceSpec spec, boolean isNetwork);

    public abstract void onBytesTransferred(ByteSource source, SourceSpec spec, boolean isNetwork, int bytes);

    public abstract void onTransferEnd(ByteSource source, SourceSpec spec, boolean isNetwork);
}
