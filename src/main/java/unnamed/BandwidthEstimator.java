package unnamed;

import android.content.Context;

/** The bandwidth meter's estimate and samples. */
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
}
