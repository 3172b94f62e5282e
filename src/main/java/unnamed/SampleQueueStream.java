/*
 * A sample stream for one track group that binds to a single queue in a shared SampleStreamWrapper
 * and passes reads, readiness checks, skips and errors to that queue. sampleQueueIndex records the
 * binding: -1 before bindSampleQueue runs, a queue index once bound, -2 when no queue could be
 * claimed, and -3 when the group is in passthroughTrackGroups. bindSampleQueue must run once while
 * the index is -1. It marks the claimed queue in the wrapper's sampleQueueBound array, so two
 * streams never share one queue. readData also trims leading media chunks and reports downstream
 * format changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class SampleQueueStream implements TrackSampleStream {
    public final SampleStreamWrapper sampleStreamWrapper;
    public final int group;
    public int sampleQueueIndex;

    public SampleQueueStream(SampleStreamWrapper sampleStreamWrapper, int group) {
        this.sampleStreamWrapper = sampleStreamWrapper;
        this.group = group;
        this.sampleQueueIndex = -1;
    }

    @Override
    public final void maybeThrowError() {
        try {
            int index = this.sampleQueueIndex;
            SampleStreamWrapper sampleStreamWrapper = this.sampleStreamWrapper;
            // Any pending prepare error is thrown first. Otherwise a SampleQueueException names
            // the MIME type of the group's first format.
            if (index == -2) {
                sampleStreamWrapper.maybeThrowPrepareError();
                String message = "Unable to bind a sample queue to TrackGroup with MIME type " + sampleStreamWrapper.trackGroups.get(this.group).formats[0].sampleMimeType + ".";
                throw new SampleQueueException(message);
            } else if (index == -1) {
                // Unbound streams only check that the wrapper is prepared. -3 does nothing, and a
                // bound stream also surfaces its queue's error.
                sampleStreamWrapper.checkPrepared();
            } else if (index != -3) {
                sampleStreamWrapper.checkPrepared();
                sampleStreamWrapper.sampleQueues[index].maybeThrowError();
            }
        } catch (Throwable t) {
            // Checked exceptions are rethrown unchanged even though the method declares none.
            throw sneakyThrow(t);
        }
    }

    public final void bindSampleQueue() {
        // Binding is allowed only while the index is still -1, so a second call fails the state
        // check.
        CoroutineLauncher.checkState(this.sampleQueueIndex == -1);
        SampleStreamWrapper sampleStreamWrapper = this.sampleStreamWrapper;
        sampleStreamWrapper.maybeThrowPrepareError();
        Objects.requireNonNull(sampleStreamWrapper.trackGroupToSampleQueueIndex);
        int group = this.group;
        int index = sampleStreamWrapper.trackGroupToSampleQueueIndex[group];
        // -1 in the wrapper's map means the group has no queue: passthrough groups get -3, others
        // -2. A queue that another stream already claimed also gives -2; otherwise this stream
        // claims it.
        if (index == -1) {
            if (sampleStreamWrapper.passthroughTrackGroups.contains(sampleStreamWrapper.trackGroups.get(group))) {
                index = -3;
            } else {
                index = -2;
            }
        } else {
            boolean[] bound = sampleStreamWrapper.sampleQueueBound;
            if (bound[index]) {
                index = -2;
            } else {
                bound[index] = true;
            }
        }
        this.sampleQueueIndex = index;
    }

    public final boolean isSampleQueueBound() {
        int index = this.sampleQueueIndex;
        // True only for indices of 0 or more.
        return (index == -1 || index == -3 || index == -2) ? false : true;
    }

    @Override
    public final int readData(SampleFormatHolder formatHolder, InputSampleBuffer decoderInputBuffer, int readFlags) {
        if (this.sampleQueueIndex == -3) {
            // A passthrough stream adds flag 4 to the buffer and returns -4 on every call without
            // reading any queue.
            decoderInputBuffer.addFlag(4);
            return -4;
        }
        if (isSampleQueueBound()) {
            int index = this.sampleQueueIndex;
            SampleStreamWrapper sampleStreamWrapper = this.sampleStreamWrapper;
            ArrayList mediaChunks = sampleStreamWrapper.mediaChunks;
            // While a reset is pending, nothing is read and -3 is returned.
            if (!sampleStreamWrapper.isPendingReset()) {
                int chunkIndex = 0;
                if (!mediaChunks.isEmpty()) {
                    // Drop leading chunks that no bound sample queue reads from.
                    int firstKept = 0;
                    // The loop bound is size minus 1, so the last chunk is always kept. With three
                    // chunks whose first two types match no bound queue, the first two are
                    // removed.
                    chunks:
                    while (firstKept < mediaChunks.size() - 1) {
                        int chunkTrackType = ((PlaylistMediaChunk) mediaChunks.get(firstKept)).trackType;
                        int length = sampleStreamWrapper.sampleQueues.length;
                        for (int i = 0; i < length; i++) {
                            if (sampleStreamWrapper.sampleQueueBound[i] && sampleStreamWrapper.sampleQueues[i].getTrackType() == chunkTrackType) {
                                break chunks;
                            }
                        }
                        firstKept++;
                    }
                    mediaChunks.subList(0, firstKept).clear();
                    BaseChunk chunk = (PlaylistMediaChunk) mediaChunks.get(0);
                    CaptionFormat firstFormat = chunk.format;
                    // An event fires only when the first chunk's format differs from lastFormat.
                    // lastFormat is updated on every pass, whether or not an event fired.
                    if (!firstFormat.equals(sampleStreamWrapper.lastFormat)) {
                        sampleStreamWrapper.eventDispatcher.downstreamFormatChanged(sampleStreamWrapper.trackType, firstFormat, chunk.trackSelectionReason, chunk.trackSelectionData, chunk.startTimeUs);
                    }
                    sampleStreamWrapper.lastFormat = firstFormat;
                }
                // A sample is read only when there are no chunks or the first one has loaded;
                // otherwise -3 is returned.
                if (mediaChunks.isEmpty() || ((PlaylistMediaChunk) mediaChunks.get(0)).isLoaded()) {
                    int readSample = sampleStreamWrapper.sampleQueues[index].readSample(formatHolder, decoderInputBuffer, readFlags, sampleStreamWrapper.loadingFinished);
                    // For a -5 result on the primary queue, the read format is merged with the
                    // format of the first chunk of the matching track type. If no chunk matches,
                    // the wrapper's defaultFormat is used instead.
                    if (readSample == -5) {
                        CaptionFormat format = (CaptionFormat) formatHolder.format;
                        Objects.requireNonNull(format);
                        if (index == sampleStreamWrapper.primarySampleQueueIndex) {
                            int trackType = MimeTypeUtil.getTrackType(sampleStreamWrapper.sampleQueues[index].getTrackType());
                            while (chunkIndex < mediaChunks.size() && ((PlaylistMediaChunk) mediaChunks.get(chunkIndex)).trackType != trackType) {
                                chunkIndex++;
                            }
                            CaptionFormat chunkFormat;
                            if (chunkIndex < mediaChunks.size()) {
                                chunkFormat = ((PlaylistMediaChunk) mediaChunks.get(chunkIndex)).format;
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
        return -3;
    }

    @Override
    public final boolean isReady() {
        // A passthrough stream is always ready. Any other stream needs a bound queue, no pending
        // reset, and a queue that reports ready.
        if (this.sampleQueueIndex != -3 && (!isSampleQueueBound() || this.sampleStreamWrapper.isPendingReset() || !this.sampleStreamWrapper.sampleQueues[this.sampleQueueIndex].isReady(this.sampleStreamWrapper.loadingFinished))) {
            return false;
        }
        return true;
    }

    @Override
    public final int skipData(long positionUs) {
        // Returns 0 without skipping when unbound or when a reset is pending.
        if (isSampleQueueBound() && !this.sampleStreamWrapper.isPendingReset()) {
            int index = this.sampleQueueIndex;
            SampleStreamWrapper sampleStreamWrapper = this.sampleStreamWrapper;
            TrackSampleQueue sampleQueue = sampleStreamWrapper.sampleQueues[index];
            int skipTo = sampleQueue.skipTo(positionUs, sampleStreamWrapper.loadingFinished);
            ArrayList mediaChunks = sampleStreamWrapper.mediaChunks;
            Object next = null;
            if (mediaChunks == null) {
                Iterator it = mediaChunks.iterator();
                if (it.hasNext()) {
                    next = it.next();
                    while (it.hasNext()) {
                        next = it.next();
                    }
                }
            } else if (!mediaChunks.isEmpty()) {
                // The last chunk is the one checked for loading.
                next = mediaChunks.get(mediaChunks.size() - 1);
            }
            PlaylistMediaChunk chunk = (PlaylistMediaChunk) next;
            // When the last chunk is still loading, the skip is capped at that chunk's first
            // sample for this queue. For example, skipTo 50, sample index 30 and read index 20
            // skips 10.
            if (chunk != null && !chunk.isLoaded()) {
                int readIndex = sampleQueue.getReadIndex();
                skipTo = Math.min(skipTo, chunk.getSampleIndex(index) - readIndex);
            }
            sampleQueue.skip(skipTo);
            return skipTo;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
