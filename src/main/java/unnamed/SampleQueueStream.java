package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * sampleQueueIndex is -1 before binding, -2 when binding failed and -3 for a passthrough group.
 * Any other value is the index of the bound sample queue.
 */
public final class SampleQueueStream implements TrackSampleStream {
    public final SampleStreamWrapper sampleStreamWrapper;
    public final int group;
    public int sampleQueueIndex;

    public SampleQueueStream(SampleStreamWrapper sampleStreamWrapper, int i) {
        this.sampleStreamWrapper = sampleStreamWrapper;
        this.group = i;
        this.sampleQueueIndex = -1;
    }

    @Override
    public final void maybeThrowError() {
        try {
            int i = this.sampleQueueIndex;
            SampleStreamWrapper sampleStreamWrapper = this.sampleStreamWrapper;
            // Any pending prepare error is rethrown first. Otherwise the failure is reported with
            // the group's first format MIME type.
            if (i == -2) {
                sampleStreamWrapper.maybeThrowPrepareError();
                String message = "Unable to bind a sample queue to TrackGroup with MIME type " + sampleStreamWrapper.trackGroups.get(this.group).formats[0].sampleMimeType + ".";
                throw new SampleQueueException(message);
            } else if (i == -1) {
                sampleStreamWrapper.checkPrepared();
            } else if (i != -3) {
                sampleStreamWrapper.checkPrepared();
                sampleStreamWrapper.sampleQueues[i].maybeThrowError();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void bindSampleQueue() {
        // Binding may happen only once, while the index is still -1.
        CoroutineLauncher.checkState(this.sampleQueueIndex == -1);
        SampleStreamWrapper sampleStreamWrapper = this.sampleStreamWrapper;
        sampleStreamWrapper.maybeThrowPrepareError();
        Objects.requireNonNull(sampleStreamWrapper.trackGroupToSampleQueueIndex);
        int[] iArr = sampleStreamWrapper.trackGroupToSampleQueueIndex;
        int i = this.group;
        int i2 = iArr[i];
        // A group without a sample queue becomes -3 if it is a passthrough group, and -2
        // otherwise.
        if (i2 == -1) {
            if (sampleStreamWrapper.passthroughTrackGroups.contains(sampleStreamWrapper.trackGroups.get(i))) {
                i2 = -3;
            } else {
                i2 = -2;
            }
        } else {
            boolean[] zArr = sampleStreamWrapper.sampleQueueBound;
            // A queue already claimed by another stream gives -2. Otherwise this stream claims it.
            if (zArr[i2]) {
                i2 = -2;
            } else {
                zArr[i2] = true;
            }
        }
        this.sampleQueueIndex = i2;
    }

    public final boolean isSampleQueueBound() {
        int i = this.sampleQueueIndex;
        return (i == -1 || i == -3 || i == -2) ? false : true;
    }

    @Override
    public final int readData(SampleFormatHolder formatHolder, InputSampleBuffer decoderInputBuffer, int i) {
        if (this.sampleQueueIndex == -3) {
            // Passthrough group: every read adds flag 4 and returns -4 without touching any queue.
            decoderInputBuffer.addFlag(4);
            return -4;
        }
        if (isSampleQueueBound()) {
            int i2 = this.sampleQueueIndex;
            SampleStreamWrapper sampleStreamWrapper = this.sampleStreamWrapper;
            ArrayList arrayList = sampleStreamWrapper.mediaChunks;
            if (!sampleStreamWrapper.isPendingReset()) {
                int i9 = 0;
                if (!arrayList.isEmpty()) {
                    // Drop leading chunks that no bound sample queue reads from.
                    int i6 = 0;
                    // Stops before the last chunk, so at least one chunk always stays in the list.
                    chunks:
                    while (i6 < arrayList.size() - 1) {
                        int i7 = ((PlaylistMediaChunk) arrayList.get(i6)).trackType;
                        int length = sampleStreamWrapper.sampleQueues.length;
                        for (int i8 = 0; i8 < length; i8++) {
                            if (sampleStreamWrapper.sampleQueueBound[i8] && sampleStreamWrapper.sampleQueues[i8].getTrackType() == i7) {
                                break chunks;
                            }
                        }
                        i6++;
                    }
                    arrayList.subList(0, i6).clear();
                    BaseChunk chunk = (PlaylistMediaChunk) arrayList.get(0);
                    CaptionFormat hu = chunk.format;
                    // The format-change event fires only when the first chunk's format differs
                    // from the last one reported.
                    if (!hu.equals(sampleStreamWrapper.lastFormat)) {
                        sampleStreamWrapper.eventDispatcher.downstreamFormatChanged(sampleStreamWrapper.trackType, hu, chunk.trackSelectionReason, chunk.trackSelectionData, chunk.startTimeUs);
                    }
                    sampleStreamWrapper.lastFormat = hu;
                }
                // Samples are read only when there are no chunks or the first chunk has finished
                // loading.
                if (arrayList.isEmpty() || ((PlaylistMediaChunk) arrayList.get(0)).isLoaded()) {
                    int readSample = sampleStreamWrapper.sampleQueues[i2].readSample(formatHolder, decoderInputBuffer, i, sampleStreamWrapper.loadingFinished);
                    // For the primary queue, the read format is merged with that of the first
                    // chunk of the matching track type, or with defaultFormat when no chunk has
                    // that type.
                    if (readSample == -5) {
                        CaptionFormat format = (CaptionFormat) formatHolder.format;
                        Objects.requireNonNull(format);
                        if (i2 == sampleStreamWrapper.primarySampleQueueIndex) {
                            int trackType = MimeTypeUtil.getTrackType(sampleStreamWrapper.sampleQueues[i2].getTrackType());
                            while (i9 < arrayList.size() && ((PlaylistMediaChunk) arrayList.get(i9)).trackType != trackType) {
                                i9++;
                            }
                            CaptionFormat chunkFormat;
                            if (i9 < arrayList.size()) {
                                chunkFormat = ((PlaylistMediaChunk) arrayList.get(i9)).format;
                            } else {
                                chunkFormat = sampleStreamWrapper.defaultFormat;
                                Objects.requireNonNull(chunkFormat);
                            }
                            format = format.mergeFormat(chunkFormat);
                        }
                        formatHolder.format = format;
                    }
                    return readSample;
                }
            }
        }
        // Returned when unbound, when a reset is pending, or while the first chunk is still
        // loading.
        return -3;
    }

    @Override
    public final boolean isReady() {
        // A passthrough group is always ready. Otherwise readiness needs a bound queue, no pending
        // reset and a ready queue.
        if (this.sampleQueueIndex != -3 && (!isSampleQueueBound() || this.sampleStreamWrapper.isPendingReset() || !this.sampleStreamWrapper.sampleQueues[this.sampleQueueIndex].isReady(this.sampleStreamWrapper.loadingFinished))) {
            return false;
        }
        return true;
    }

    @Override
    public final int skipData(long j) {
        if (isSampleQueueBound() && !this.sampleStreamWrapper.isPendingReset()) {
            int index = this.sampleQueueIndex;
            SampleStreamWrapper sampleStreamWrapper = this.sampleStreamWrapper;
            TrackSampleQueue sampleQueue = sampleStreamWrapper.sampleQueues[index];
            int skipTo = sampleQueue.skipTo(j, sampleStreamWrapper.loadingFinished);
            ArrayList arrayList = sampleStreamWrapper.mediaChunks;
            Object next = null;
            if (arrayList == null) {
                Iterator it = arrayList.iterator();
                if (it.hasNext()) {
                    next = it.next();
                    while (it.hasNext()) {
                        next = it.next();
                    }
                }
            } else if (!arrayList.isEmpty()) {
                next = arrayList.get(arrayList.size() - 1);
            }
            PlaylistMediaChunk chunk = (PlaylistMediaChunk) next;
            // While the last chunk is still loading, the skip stops before that chunk's first
            // sample. With read index 10, chunk sample index 25 and target 40, only 15 samples are
            // skipped.
            if (chunk != null && !chunk.isLoaded()) {
                int readIndex = sampleQueue.getReadIndex();
                skipTo = Math.min(skipTo, chunk.getSampleIndex(index) - readIndex);
            }
            sampleQueue.skip(skipTo);
            return skipTo;
        }
        // Nothing is skipped when unbound or when a reset is pending.
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
