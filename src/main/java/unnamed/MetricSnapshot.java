/*
 * Immutable record of twelve nullable playback metrics. copy never changes a snapshot: it builds a
 * new one and chooses each field on its own, from the source snapshot or from the matching
 * argument.
 */
package unnamed;

/**
 * Playback metrics; null means not measured. copy takes the 12 values and a mask as its callers
 * pass them: mask bits 0-8 stand for the first nine values and bits 10-12 for the last three (bit 9
 * stands for none); a set bit keeps the snapshot's value.
 */
public final class MetricSnapshot {
    public final Long startupMs;
    public final Long firstFrameMs;
    public final Long stallCount;
    public final Long stallDurationMs;
    public final Long droppedFrames;
    public final Long audioUnderruns;
    public final Long bitrateEstimate;
    public final Long bufferedAheadMs;
    public final Long liveOffsetMs;
    public final Long retries;
    public final Long periodPositionMs;
    public final Long bytesTransferred;

    /**
     * All twelve metrics start as null, meaning none has been measured.
     */
    public MetricSnapshot() {
        this(null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public MetricSnapshot(Long startupMs, Long firstFrameMs, Long stallCount, Long stallDurationMs, Long droppedFrames,
            Long audioUnderruns, Long bitrateEstimate, Long bufferedAheadMs, Long liveOffsetMs, Long retries,
            Long periodPositionMs, Long bytesTransferred) {
        this.startupMs = startupMs;
        this.firstFrameMs = firstFrameMs;
        this.stallCount = stallCount;
        this.stallDurationMs = stallDurationMs;
        this.droppedFrames = droppedFrames;
        this.audioUnderruns = audioUnderruns;
        this.bitrateEstimate = bitrateEstimate;
        this.bufferedAheadMs = bufferedAheadMs;
        this.liveOffsetMs = liveOffsetMs;
        this.retries = retries;
        this.periodPositionMs = periodPositionMs;
        this.bytesTransferred = bytesTransferred;
    }

    /**
     * Each field has its own bit: 1, 2, 4 and so on up to 256 for the first nine values, then
     * 1024, 2048 and 4096 for the last three. For example, mask 1025 (1 + 1024) keeps startupMs
     * and retries from the snapshot and takes the other ten from the arguments. Mask 512, or any
     * bit above 4096, changes nothing, so it acts like mask 0. With mask 0 the snapshot is never
     * read, so it may be null. Any set bit reads from the snapshot and throws NullPointerException
     * if it is null.
     */
    public static MetricSnapshot copy(MetricSnapshot snapshot, Long startupMs, Long firstFrameMs, Long stallCount, Long stallDurationMs,
            Long droppedFrames, Long audioUnderruns, Long bitrateEstimate, Long bufferedAheadMs, Long liveOffsetMs, Long retries,
            Long periodPositionMs, Long bytesTransferred, int mask) {
        return new MetricSnapshot((mask & 1) != 0 ? snapshot.startupMs : startupMs, (mask & 2) != 0 ? snapshot.firstFrameMs : firstFrameMs,
                (mask & 4) != 0 ? snapshot.stallCount : stallCount, (mask & 8) != 0 ? snapshot.stallDurationMs : stallDurationMs,
                (mask & 16) != 0 ? snapshot.droppedFrames : droppedFrames, (mask & 32) != 0 ? snapshot.audioUnderruns : audioUnderruns,
                (mask & 64) != 0 ? snapshot.bitrateEstimate : bitrateEstimate, (mask & 128) != 0 ? snapshot.bufferedAheadMs : bufferedAheadMs,
                (mask & 256) != 0 ? snapshot.liveOffsetMs : liveOffsetMs, (mask & 1024) != 0 ? snapshot.retries : retries,
                (mask & 2048) != 0 ? snapshot.periodPositionMs : periodPositionMs,
                (mask & 4096) != 0 ? snapshot.bytesTransferred : bytesTransferred);
    }
}
