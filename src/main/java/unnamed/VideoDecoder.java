/*
 * Wraps one platform video decoder that draws to a Surface. The constructor creates the codec by
 * name, checks that it is a decoder passing the capability filter, and configures and starts it.
 * Any failure there releases the codec. Samples go in through queueInput, which drains decoded
 * frames while it waits for input buffers, and signalEndOfStream finishes the stream. resetForSeek
 * flushes between positions and switchSurface retargets output. Both set minPresentationTimeUs,
 * which decides which decoded frames are drawn. close stops the codec only after a finished
 * configure, then always releases it.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VideoDecoder implements AutoCloseable {
    /**
     * Polled while waiting on codec buffers. A true result makes the waits throw
     * CancellationException.
     */
    public final Action cancelSignal;
    public final EncoderParams encoderParams;
    public final MediaCodec codec;
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Private copy of the setup bytes, so configure can send them again after switchSurface
     * restarts the codec.
     */
    public final byte[] codecConfig;
    public CodecSupport codecSupport;
    /**
     * Set by resetForSeek only when no output has arrived yet and setup bytes exist. Cleared by
     * switchSurface.
     */
    public boolean pendingCodecConfig;
    public boolean awaitingKeyFrame;
    public boolean configured;
    public boolean outputReceived;
    public boolean endOfStream;
    public boolean surfaceSwitched;
    /**
     * Decoded frames with an earlier presentation time are released without being drawn.
     */
    public long minPresentationTimeUs;

    public VideoDecoder(
        EncoderParams encoderParams,
        Surface surface,
        String codecName,
        byte[] configBytes,
        Action cancelSignal,
        CodecInfoFlags capabilityFilter
    ) throws IOException {
        this.encoderParams = encoderParams;
        this.cancelSignal = cancelSignal;
        this.codec = MediaCodec.createByCodecName(codecName);
        this.bufferInfo = new MediaCodec.BufferInfo();
        // Copying keeps later writes to the caller's array out of the codec setup.
        this.codecConfig = Arrays.copyOf(configBytes, configBytes.length);
        this.codecSupport = CodecSupport.UNKNOWN;

        try {
            MediaCodecInfo codecInfo = this.codec.getCodecInfo();
            // Describes only this codec, so the selector answers filter and support queries for it
            // alone. Below API 29 the hardware and software-only flags read false, and the
            // canonical name falls back to the plain name.
            CodecSelector codecSelector = new CodecSelector(
                Build.VERSION.SDK_INT, Collections.singletonList(
                new CodecDescriptor(
                    Objects.requireNonNull(codecInfo.getName()),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && codecInfo.isHardwareAccelerated(),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && codecInfo.isSoftwareOnly(),
                    Objects.requireNonNull(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? codecInfo.getCanonicalName() : codecInfo.getName()),
                    Collections.emptyList()
                )
            )
            );
            // Encoders and codecs rejected by the filter both fail with DECODER_UNAVAILABLE.
            if (!codecInfo.isEncoder() &&
                codecSelector.isFilteredCodec(capabilityFilter, this.codec.getName())) {

                configure(surface);
                this.codecSupport = codecSelector.getCodecSupport(this.codec.getName());
            } else {
                throw new DrmException(DrmErrorCode.DECODER_UNAVAILABLE, null);
            }
        } catch (Throwable th) {
            // The codec was allocated before this block, so every failure path frees it before the
            // error propagates.
            this.codec.release();
            throw th;
        }
    }

    /**
     * Builds a video format from the encoder parameters and setup bytes, then configures the codec
     * for surface output and starts it. configured becomes true only after start succeeds, and
     * close depends on that.
     */
    public final void configure(Surface surface) {
        String mimeType = this.encoderParams.codec.mimeType;
        if (mimeType == null) {
            Intrinsics.throwIllegalState("Required value was null.");
            return;
        }

        MediaFormat format = MediaFormat.createVideoFormat(mimeType, this.encoderParams.width, this.encoderParams.height);

        double frameRate = this.encoderParams.frameRate;
        // A rate of zero or below leaves the frame-rate key unset.
        if (frameRate > 0.0) {
            format.setFloat(MediaFormat.KEY_FRAME_RATE, (float) frameRate);
        }

        byte[] codecConfig = this.codecConfig;
        // With no setup bytes, no setup buffers are added to the format.
        if (codecConfig.length != 0) {
            if (this.encoderParams.codec == VideoCodec.H264) {
                // A null split result reports DECODER_UNSUPPORTED and returns before the codec is
                // configured.
                byte[][] nalUnits = NalUnits.split(codecConfig);
                DrmErrorCode drmErrorCode = DrmErrorCode.DECODER_UNSUPPORTED;
                if (nalUnits == null) {
                    ErrorReporter.report(drmErrorCode, null);
                    return;
                }

                // NAL unit type 7: sequence parameter set
                ArrayList<byte[]> spsUnits = new ArrayList<>();
                for (byte[] it : nalUnits) {
                    // Byte 4 follows a four-byte start code, and its low five bits give the unit
                    // type. A unit starting 00 00 00 01 67 gives 0x67 & 31 = 7. Units of four
                    // bytes or fewer map to -1 and never match.
                    if ((it.length > 4 ? it[4] & 31 : -1) == 7) {
                        spsUnits.add(it);
                    }
                }
                byte[] spsData = new byte[0];
                // Every matching unit is appended in order with its start code, so units of 10 and
                // 12 bytes give 22 bytes.
                for (byte[] d : spsUnits) {
                    int currentLength = spsData.length;
                    int partLength = d.length;
                    byte[] result = Arrays.copyOf(spsData, currentLength + partLength);
                    System.arraycopy(d, 0, result, currentLength, partLength);
                    spsData = result;
                }

                // NAL unit type 8: picture parameter set
                ArrayList<byte[]> ppsUnits = new ArrayList<>();
                for (byte[] it : nalUnits) {
                    if ((it.length > 4 ? it[4] & 31 : -1) == 8) {
                        ppsUnits.add(it);
                    }
                }
                byte[] ppsData = new byte[0];
                for (byte[] d : ppsUnits) {
                    int currentLength = ppsData.length;
                    int partLength = d.length;
                    byte[] result = Arrays.copyOf(ppsData, currentLength + partLength);
                    System.arraycopy(d, 0, result, currentLength, partLength);
                    ppsData = result;
                }

                // Both kinds must be present. Missing either reports DECODER_UNSUPPORTED and
                // leaves the codec unconfigured.
                if (spsData.length == 0 || ppsData.length == 0) {
                    ErrorReporter.report(drmErrorCode, null);
                    return;
                }

                format.setByteBuffer("", ByteBuffer.wrap(spsData));
                format.setByteBuffer("", ByteBuffer.wrap(ppsData));
            } else {
                // Other codecs get the setup bytes unsplit, as one buffer.
                format.setByteBuffer("", ByteBuffer.wrap(codecConfig));
            }
        }

        // No crypto object and flags 0 configure the codec as a decoder.
        this.codec.configure(format, surface, null, 0);
        this.codec.start();
        this.configured = true;
    }

    /** Whether the decoder has given out a frame. */
    public final boolean isReady() {
        return this.outputReceived;
    }

    /**
     * Takes every ready output buffer without blocking, releases each one, and draws it only if it
     * qualifies. Returns whether any buffer was drawn. The loop ends only on INFO_TRY_AGAIN_LATER,
     * so other negative status codes are skipped and polling goes on.
     */
    public final boolean drainOutput() {
        boolean rendered = false;
        while (true) {
            int index = this.codec.dequeueOutputBuffer(this.bufferInfo, 0L);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A format change counts as output for isReady, even before any frame.
                this.outputReceived = true;
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return rendered;
            } else {
                if (index >= 0) {
                    this.outputReceived = true;
                    // Once set, endOfStream stays true here. Only resetForSeek and switchSurface
                    // clear it.
                    this.endOfStream = this.endOfStream || (this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;

                    MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
                    // A buffer is drawn only if it is not setup data, not an empty end-of-stream
                    // marker, and not before the minimum time. After resetForSeek(2000000), a
                    // frame at 1960000 is dropped and one at 2000000 is drawn.
                    boolean shouldRender = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 &&
                        ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0 || bufferInfo.size != 0) &&
                        bufferInfo.presentationTimeUs >= this.minPresentationTimeUs;

                    this.codec.releaseOutputBuffer(index, shouldRender);
                    if (shouldRender) rendered = true;
                }
            }
        }
    }

    @Override
    public void close() {
        if (this.configured) {
            try {
                this.codec.stop();
            } catch (Throwable unused) {
            }
        }
        this.codec.release();
    }

    /**
     * Queues an empty end-of-stream buffer, then drains output with 1 ms sleeps until the codec
     * reports end of stream, the deadline passes, or cancellation is signalled. It returns false
     * without queueing if the stream already ended or the surface was switched. On timeout it
     * reports DECODER_UNAVAILABLE and returns false. Otherwise it returns whether any frame was
     * drawn.
     */
    public final boolean signalEndOfStream() {
        try {
            if (this.endOfStream || this.surfaceSwitched) {
                return false;
            }

            boolean rendered = queueInput(new byte[0], 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            // 5000000000 ns is five seconds.
            long deadline = System.nanoTime() + 5000000000L;

            while (!this.endOfStream) {
                if (((Boolean) this.cancelSignal.call()).booleanValue()) {
                    throw new CancellationException();
                }
                if (System.nanoTime() >= deadline) {
                    ErrorReporter.report(DrmErrorCode.DECODER_UNAVAILABLE, null);
                    return false;
                }

                rendered = drainOutput() || rendered;

                if (!this.endOfStream) {
                    Thread.sleep(1L);
                }
            }

            return rendered;
        } catch (Throwable throwable) {
            // Any error, including an InterruptedException from sleep or the CancellationException
            // above, is rethrown as-is without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Prepares to decode from positionUs. The flush discards queued input and output, end of
     * stream is cleared, and frames before positionUs will not be drawn.
     */
    public final void resetForSeek(long positionUs) {
        this.pendingCodecConfig = !this.outputReceived && this.codecConfig.length != 0;
        this.codec.flush();
        this.awaitingKeyFrame = true;
        this.endOfStream = false;
        this.minPresentationTimeUs = positionUs;
    }

    /**
     * Copies one sample into a free input buffer, queues it with the given time and flags, then
     * drains output. Returns whether any frame was drawn while waiting or after queueing. Each
     * dequeue waits up to 5000 us. Output is drained between failed attempts so the codec can free
     * input buffers. Cancellation or interruption ends the loop with CancellationException. After
     * five seconds without a buffer, it reports DECODER_UNAVAILABLE and returns false.
     */
    public final boolean queueInput(byte[] data, long timestampUs, int flags) {
        long deadline = System.nanoTime() + 5000000000L;
        boolean rendered = false;

        while (!((Boolean) this.cancelSignal.call()).booleanValue() &&
            !Thread.currentThread().isInterrupted()) {
            if (System.nanoTime() >= deadline) {
                ErrorReporter.report(DrmErrorCode.DECODER_UNAVAILABLE, null);
                return false;
            }

            int index = this.codec.dequeueInputBuffer(5000L);
            if (index < 0) {
                if (drainOutput() || rendered) {
                    rendered = true;
                }
            } else {
                ByteBuffer buffer = this.codec.getInputBuffer(index);
                if (buffer == null) {
                    Intrinsics.throwIllegalState("Required value was null.");
                    return false;
                }

                ((Buffer) buffer).clear();
                // A sample larger than the buffer's space reports DECODER_UNSUPPORTED and returns
                // false.
                if (data.length > buffer.remaining()) {
                    ErrorReporter.report(DrmErrorCode.DECODER_UNSUPPORTED, null);
                    return false;
                }

                buffer.put(data);
                this.codec.queueInputBuffer(index, 0, data.length, timestampUs, flags);
                return drainOutput() || rendered;
            }
        }

        throw new CancellationException();
    }

    /**
     * If predicate returns false for the codec name, only the output surface changes and the codec
     * keeps its state. Otherwise the codec is stopped and reconfigured on the new surface, and
     * output and end-of-stream state are reset. After that, signalEndOfStream returns false.
     * Returns true only when the codec is reconfigured.
     */
    public final boolean switchSurface(Surface surface, long minPresentationTimeUs,
                                       Function1 predicate) {
        if (!((Boolean) predicate.invoke(this.codec.getName())).booleanValue()) {
            this.codec.setOutputSurface(surface);
            return false;
        }

        // Cleared before stop so that, if stop or configure throws, close does not call stop again
        // on a codec whose configure did not finish.
        this.configured = false;
        this.codec.stop();
        configure(surface);
        this.endOfStream = false;
        this.outputReceived = false;
        this.pendingCodecConfig = false;
        this.surfaceSwitched = true;
        this.minPresentationTimeUs = minPresentationTimeUs;
        return true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
