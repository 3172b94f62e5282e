/*
 * Lets FFmpeg demux and decode media whose bytes come from a Java byte source. open registers a
 * Media in the static table under a handle, which is the native address of that media's one-slot
 * opaque pointer. FFmpeg's read, seek and interrupt callbacks look the media up by that address.
 * Every later call passes the handle: readPacket and seek on the demuxer, the configure methods to
 * pick software audio, software video or hardware pass-through, then the decode and render
 * methods. cancel makes a blocked callback give up, and close frees all native state and closes
 * the source.
 */
package dev.beltezo.yl_player_android;

import static org.bytedeco.ffmpeg.global.avcodec.*;
import static org.bytedeco.ffmpeg.global.avformat.*;
import static org.bytedeco.ffmpeg.global.avutil.*;
import static org.bytedeco.ffmpeg.global.swresample.*;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.bytedeco.ffmpeg.avcodec.AVBSFContext;
import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVIOContext;
import org.bytedeco.ffmpeg.avformat.AVIOInterruptCB;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avformat.Read_packet_Pointer_BytePointer_int;
import org.bytedeco.ffmpeg.avformat.Seek_Pointer_long_int;
import org.bytedeco.ffmpeg.avutil.AVChannelLayout;
import org.bytedeco.ffmpeg.avutil.AVDictionaryEntry;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.bytedeco.ffmpeg.swresample.SwrContext;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.LongPointer;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.PointerPointer;

import unnamed.AudioCodec;
import unnamed.DrmErrorCode;
import unnamed.DrmException;
import unnamed.NativeDecoder;
import unnamed.PendingFrame;
import unnamed.StreamInfo;
import unnamed.StreamType;

/**
 * The plug-in's FFmpeg bridge. The app's own native library is not in the repo: this hands the
 * same work on to FFmpeg through org.bytedeco:ffmpeg. A handle names one opened media in a table;
 * FFmpeg pulls its bytes from a YlNativeByteSource through read/seek callbacks.
 */
public final class YlFfmpegBridge {
    public static final YlFfmpegBridge INSTANCE = new YlFfmpegBridge();

    /**
     * Size in bytes of the buffer FFmpeg reads into through the READ callback, and so the largest
     * size it asks of a single source read.
     */
    private static final int IO_BUFFER = 32768;
    /**
     * Shared with FFmpeg's callback threads, so it is concurrent. An entry lives from open until
     * close removes it.
     */
    private static final Map<Long, Media> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong();
    /**
     * The microsecond time base that packet timestamps are rescaled into.
     */
    private static final AVRational MICROS = av_make_q(1, 1000000);

    /** Byte source failures are kept for the caller; FFmpeg sees an I/O error. */
    private static final Read_packet_Pointer_BytePointer_int READ = new Read_packet_Pointer_BytePointer_int() {
        @Override
        public int call(Pointer opaque, BytePointer buffer, int size) {
            // The opaque pointer is the one open registered, so its address is the table key. Once
            // close has removed the entry, or after cancel, the read ends with AVERROR_EXIT.
            Media media = OPEN.get(opaque.address());
            if (media == null || media.cancelled) {
                return AVERROR_EXIT;
            }
            try {
                // The source writes straight into FFmpeg's buffer through a direct ByteBuffer view
                // limited to size bytes. A negative count from the source means the end of the
                // input.
                int read = media.source.read(buffer.capacity(size).asByteBuffer());
                return read < 0 ? AVERROR_EOF : read;
            } catch (Throwable e) {
                media.failure = e;
                // The failure is kept on the media so that failure() can report it in place of the
                // bare I/O error code.
                return -5 /* AVERROR(EIO) */;
            }
        }
    };

    private static final Seek_Pointer_long_int SEEK = new Seek_Pointer_long_int() {
        @Override
        public long call(Pointer opaque, long offset, int whence) {
            Media media = OPEN.get(opaque.address());
            if (media == null || media.cancelled) {
                return AVERROR_EXIT;
            }
            try {
                // AVSEEK_FORCE is a hint only; AVSEEK_SIZE asks for the size.
                return media.source.seek(offset, whence & (AVSEEK_SIZE | 3));
            } catch (Throwable e) {
                media.failure = e;
                return -5 /* AVERROR(EIO) */;
            }
        }
    };

    private static final AVIOInterruptCB.Callback_Pointer INTERRUPT = new AVIOInterruptCB.Callback_Pointer() {
        @Override
        public int call(Pointer opaque) {
            Media media = OPEN.get(opaque.address());
            // Returning 1 tells FFmpeg to abort a blocking operation. This happens once the media
            // is cancelled or already closed.
            return media == null || media.cancelled ? 1 : 0;
        }
    };

    /**
     * Everything one handle owns. The native objects are freed only in close, or when a configure
     * call replaces them.
     */
    private static final class Media {
        final YlNativeByteSource source;
        /**
         * Its native address is the handle. The address is unique while the media is alive, so no
         * counter is needed.
         */
        final LongPointer opaque = new LongPointer(1);
        AVFormatContext format;
        volatile boolean cancelled;
        volatile Throwable failure;
        /**
         * A packet and a frame allocated once and reused by every read and decode; each use unrefs
         * them afterwards.
         */
        final AVPacket packet = av_packet_alloc();
        final AVFrame frame = av_frame_alloc();
        AVCodecContext audio;
        int audioIndex = -1;
        SwrContext resampler;
        /**
         * Channel count of the PCM from decodeAudio, 1 or 2.
         */
        int outChannels;
        AVCodecContext video;
        /**
         * The stream indexes stay -1 until a configure call succeeds, so packets of other streams
         * are ignored.
         */
        int videoIndex = -1;
        // The budget receipt of each decoded frame waiting to be shown (0 without a budget).
        final ArrayDeque<Long> decoded = new ArrayDeque<>();
        YlSoftwareDecodeBudget budget;
        AVBSFContext annexB;
        /**
         * Set by nativeConfigureHardwareVideo even when it returns false.
         */
        int hardwareIndex = -1;

        Media(YlNativeByteSource source) {
            this.source = source;
        }
    }

    private YlFfmpegBridge() {
    }

    /**
     * Throws for a handle that was never opened or is already closed.
     */
    private static Media media(long handle) {
        Media media = OPEN.get(handle);
        if (media == null) {
            throw new IllegalStateException("Media is closed");
        }
        return media;
    }

    /**
     * Picks the most specific cause: first what the source recorded, then what a callback caught.
     * An IOException is returned as it is. Otherwise FFmpeg's message for the code is appended,
     * for example "Cannot read packet: " plus the av_strerror text, with any non-IO cause
     * attached.
     */
    private static IOException failure(Media media, String what, int code) {
        Throwable cause = media.source.getFailure() != null ? media.source.getFailure() : media.failure;
        if (cause instanceof IOException) {
            return (IOException) cause;
        }
        BytePointer text = new BytePointer(256);
        av_strerror(code, text, 256);
        return new IOException(what + ": " + text.limit(BytePointer.strlen(text)).getString(), cause);
    }

    /** Opens media over the source; the source is closed with the handle. */
    public static NativeDecoder open(YlNativeByteSource source) throws IOException {
        Media media = new Media(source);
        // The media goes into the table before any FFmpeg call, because avformat_open_input
        // already runs the callbacks, which look it up.
        long handle = media.opaque.address();
        OPEN.put(handle, media);
        AVFormatContext format = avformat_alloc_context();
        AVIOContext io = avio_alloc_context(new BytePointer(av_malloc(IO_BUFFER)), IO_BUFFER, 0, media.opaque,
            READ, null, SEEK);
        format.pb(io);
        // Tells FFmpeg that the caller owns the I/O context. That is why close frees io and its
        // buffer itself after avformat_close_input.
        format.flags(format.flags() | 0x0080); // AVFMT_FLAG_CUSTOM_IO
        format.interrupt_callback().callback(INTERRUPT).opaque(media.opaque);
        int result = avformat_open_input(format, (String) null, null, null);
        if (result < 0) {
            // The error is built before close, while the media can still be found. FFmpeg frees
            // the format context when opening fails, so media.format is not yet set and only io is
            // freed here.
            IOException error = failure(media, "Cannot open media", result);
            avio_context_free(io);
            close(handle);
            throw error;
        }
        media.format = format;
        result = avformat_find_stream_info(format, (PointerPointer) null);
        if (result < 0) {
            IOException error = failure(media, "No stream info", result);
            // media.format is set by now, so close frees the format context and its I/O as well.
            close(handle);
            throw error;
        }
        ArrayList<StreamInfo> streams = new ArrayList<>();
        for (int i = 0; i < format.nb_streams(); i++) {
            AVStream stream = format.streams(i);
            AVCodecParameters parameters = stream.codecpar();
            int kind = parameters.codec_type();
            StreamType type = kind == AVMEDIA_TYPE_VIDEO ? StreamType.VIDEO
                : kind == AVMEDIA_TYPE_AUDIO ? StreamType.AUDIO : StreamType.OTHER;
            AVDictionaryEntry language = av_dict_get(stream.metadata(), "language", null, 0);
            streams.add(new StreamInfo(i, type, AudioCodec.of(avcodec_get_name(parameters.codec_id()).getString()),
                parameters.width(), parameters.height(), parameters.bit_rate(),
                language == null ? null : language.value().getString(), parameters.sample_rate(),
                parameters.ch_layout().nb_channels(), av_q2d(stream.avg_frame_rate())));
        }
        // FFmpeg gives the duration in microseconds; -1 means it is unknown.
        long duration = format.duration() == AV_NOPTS_VALUE ? -1L : format.duration();
        // Seekable only if the source answers byte seeks and the duration is known and positive. A
        // live or unsized stream is not seekable.
        boolean seekable = (io.seekable() & AVIO_SEEKABLE_NORMAL) != 0 && duration > 0;
        return new NativeDecoder(handle, new NativeDecoder.Info(streams, duration, seekable));
    }

    /** The next packet of any stream, or null at the end of the input. */
    public static PendingFrame readPacket(long handle) throws IOException {
        Media media = media(handle);
        AVPacket packet = media.packet;
        // The shared packet is filled here and always unref'd in the finally block before the next
        // call.
        int result = av_read_frame(media.format, packet);
        if (result == AVERROR_EOF) {
            return null;
        }
        if (result < 0) {
            throw failure(media, "Cannot read packet", result);
        }
        try {
            int index = packet.stream_index();
            // Only the stream chosen for hardware decoding goes through the Annex-B filter, and
            // only when one was set up.
            if (index == media.hardwareIndex && media.annexB != null) {
                // Hardware decoders take H.264/HEVC in Annex-B form.
                if (av_bsf_send_packet(media.annexB, packet) < 0 || av_bsf_receive_packet(media.annexB, packet) < 0) {
                    // If the filter refuses or holds the packet back, an empty packet with no
                    // timestamp is returned instead of ending the read.
                    return new PendingFrame(index, new byte[0], Long.MIN_VALUE, false);
                }
            }
            // The presentation time is used, or the decode time when there is none. For example,
            // pts 180000 in a 1/90000 time base becomes 2000000 us. With neither time, the packet
            // gets Long.MIN_VALUE.
            long pts = packet.pts() != AV_NOPTS_VALUE ? packet.pts() : packet.dts();
            long ptsUs = pts == AV_NOPTS_VALUE ? Long.MIN_VALUE
                : av_rescale_q(pts, media.format.streams(index).time_base(), MICROS);
            byte[] data = new byte[packet.size()];
            packet.data().get(data);
            return new PendingFrame(index, data, ptsUs, (packet.flags() & AV_PKT_FLAG_KEY) != 0);
        } finally {
            av_packet_unref(packet);
        }
    }

    /** Seeks to the key frame at or before the position; false when the demuxer refuses. */
    public static boolean seek(long handle, long positionUs) {
        Media media = media(handle);
        // With stream index -1 the timestamps are in microseconds. The maximum is the target, so
        // FFmpeg lands on a key frame at or before it.
        return avformat_seek_file(media.format, -1, Long.MIN_VALUE, positionUs, positionUs, 0) >= 0;
    }

    /** Drops what the decoders hold, after a seek or a track switch. */
    public static boolean nativeFlush(long handle) {
        Media media = media(handle);
        if (media.audio != null) {
            avcodec_flush_buffers(media.audio);
        }
        if (media.video != null) {
            avcodec_flush_buffers(media.video);
            // Decoded frames still waiting give back their budget receipts, since the decoder will
            // not show them.
            dropDecoded(media);
        }
        if (media.annexB != null) {
            av_bsf_flush(media.annexB);
        }
        // Always true; there is no failure to report.
        return true;
    }

    private static AVCodecContext openDecoder(Media media, int streamIndex, int type) {
        if (streamIndex < 0 || streamIndex >= media.format.nb_streams()) {
            return null;
        }
        AVCodecParameters parameters = media.format.streams(streamIndex).codecpar();
        // The decoder is only looked up when the stream's media type matches the one asked for, so
        // a video index asked for as audio gives null.
        AVCodec codec = parameters.codec_type() == type ? avcodec_find_decoder(parameters.codec_id()) : null;
        if (codec == null) {
            return null;
        }
        AVCodecContext context = avcodec_alloc_context3(codec);
        if (avcodec_parameters_to_context(context, parameters) < 0
            || avcodec_open2(context, codec, (PointerPointer) null) < 0) {
            // A context that could not be opened is freed here, so a null result leaves nothing
            // allocated.
            avcodec_free_context(context);
            return null;
        }
        return context;
    }

    /** A packet FFmpeg owns (with the padding its decoders read past the end). */
    private static AVPacket packetOf(PendingFrame packet) {
        AVPacket input = av_packet_alloc();
        av_new_packet(input, packet.data.length);
        input.data().put(packet.data);
        input.pts(packet.ptsUs);
        return input;
    }

    /** Decodes this audio stream to 16-bit PCM at its own rate, in at most two channels. */
    public static boolean nativeConfigureSoftwareAudio(long handle, int streamIndex) {
        Media media = media(handle);
        AVCodecContext context = openDecoder(media, streamIndex, AVMEDIA_TYPE_AUDIO);
        if (context == null) {
            return false;
        }
        // The output has the source's channel count limited to 1 to 2. For example, 6 channels
        // give stereo, mono stays mono, and a count of 0 is raised to 1.
        int channels = Math.min(2, Math.max(1, context.ch_layout().nb_channels()));
        AVChannelLayout layout = new AVChannelLayout();
        av_channel_layout_default(layout, channels);
        PointerPointer<SwrContext> created = new PointerPointer<SwrContext>(1L).put(0, (Pointer) null);
        // The resampler changes only the sample format and channel layout; input and output rates
        // are both the decoder's rate.
        int result = swr_alloc_set_opts2(created, layout, AV_SAMPLE_FMT_S16, context.sample_rate(), context.ch_layout(),
            context.sample_fmt(), context.sample_rate(), 0, null);
        SwrContext resampler = created.get(SwrContext.class, 0);
        if (result < 0 || swr_init(resampler) < 0) {
            avcodec_free_context(context);
            return false;
        }
        // The old decoder and resampler are freed only after the new pair is ready, so a failed
        // call leaves the previous audio working.
        if (media.audio != null) {
            avcodec_free_context(media.audio);
            swr_free(media.resampler);
        }
        media.audio = context;
        media.resampler = resampler;
        media.audioIndex = streamIndex;
        media.outChannels = channels;
        return true;
    }

    /** Channels of the PCM that decodeAudio gives. */
    public static int audioChannels(long handle) {
        return media(handle).outChannels;
    }

    /** Interleaved 16-bit PCM decoded from one packet of the configured audio stream. */
    public static byte[] decodeAudio(long handle, PendingFrame packet) {
        Media media = media(handle);
        // Packets of any other stream, or calls before audio is configured, give no PCM rather
        // than an error.
        if (media.audio == null || packet.trackIndex != media.audioIndex) {
            return new byte[0];
        }
        AVPacket input = packetOf(packet);
        // The packet is freed right away, since the decoder takes its own reference to the data.
        int sent = avcodec_send_packet(media.audio, input);
        av_packet_free(input);
        java.io.ByteArrayOutputStream pcm = new java.io.ByteArrayOutputStream();
        AVFrame frame = media.frame;
        // One packet can yield several frames, or none if the send failed. Each is converted and
        // appended in order.
        while (sent >= 0 && avcodec_receive_frame(media.audio, frame) >= 0) {
            AVFrame out = av_frame_alloc();
            av_channel_layout_default(out.ch_layout(), media.outChannels);
            out.sample_rate(media.audio.sample_rate()).format(AV_SAMPLE_FMT_S16);
            if (swr_convert_frame(media.resampler, out, frame) >= 0) {
                // Each sample is 2 bytes per channel, interleaved. For example, 1024 samples in
                // stereo give 4096 bytes.
                byte[] bytes = new byte[out.nb_samples() * 2 * media.outChannels];
                out.data(0).get(bytes);
                pcm.write(bytes, 0, bytes.length);
            }
            av_frame_free(out);
            // Unref'ing the shared frame lets the next receive reuse it.
            av_frame_unref(frame);
        }
        return pcm.toByteArray();
    }

    /**
     * Makes readPacket hand this stream's packets on in the form MediaCodec takes (Annex-B for
     * H.264 and HEVC). False when no hardware decoder could take the stream.
     */
    public static boolean nativeConfigureHardwareVideo(long handle, int streamIndex) {
        Media media = media(handle);
        if (streamIndex < 0 || streamIndex >= media.format.nb_streams()) {
            return false;
        }
        AVStream stream = media.format.streams(streamIndex);
        AudioCodec codec = AudioCodec.of(avcodec_get_name(stream.codecpar().codec_id()).getString());
        // The index is recorded before the codec check, so readPacket treats the stream as
        // hardware even when this call returns false.
        media.hardwareIndex = streamIndex;
        if (codec != AudioCodec.H264 && codec != AudioCodec.HEVC) {
            // VP9 and AV1 pass through without a filter, so only those two return true. Any other
            // codec returns false.
            return codec == AudioCodec.VP9 || codec == AudioCodec.AV1;
        }
        AVBSFContext filter = new AVBSFContext(null);
        if (av_bsf_alloc(av_bsf_get_by_name(codec == AudioCodec.H264 ? "h264_mp4toannexb" : "hevc_mp4toannexb"),
            filter) < 0) {
            return false;
        }
        // The filter converts from the stream's own parameters and time base, which it needs
        // before av_bsf_init.
        avcodec_parameters_copy(filter.par_in(), stream.codecpar());
        filter.time_base_in(stream.time_base());
        if (av_bsf_init(filter) < 0) {
            av_bsf_free(filter);
            return false;
        }
        media.annexB = filter;
        return true;
    }

    /** The codec config (SPS/PPS with 4-byte start codes) for the hardware video stream. */
    public static byte[] nativeHardwareCodecConfig(long handle) {
        Media media = media(handle);
        // With the filter, its output parameters give the config in Annex-B form. Without it, the
        // stream's own extradata is used, and with no hardware stream the result is empty.
        AVCodecParameters parameters = media.annexB != null ? media.annexB.par_out()
            : media.hardwareIndex >= 0 ? media.format.streams(media.hardwareIndex).codecpar() : null;
        if (parameters == null || parameters.extradata() == null || parameters.extradata_size() <= 0) {
            return new byte[0];
        }
        byte[] config = new byte[parameters.extradata_size()];
        parameters.extradata().get(config);
        return config;
    }

    /**
     * Empties the queue of waiting frames, handing each receipt back to the budget when there is
     * one. Receipts of 0 from a budget-less decode are simply dropped.
     */
    private static void dropDecoded(Media media) {
        for (Long receipt = media.decoded.poll(); receipt != null; receipt = media.decoded.poll()) {
            if (media.budget != null) {
                media.budget.releaseNative(receipt);
            }
        }
    }

    /**
     * Decodes this video stream in software, each decoded frame held in the budget (if any) until
     * it is shown; false when FFmpeg has no decoder for it.
     */
    public static boolean configureSoftwareVideo(long handle, int streamIndex, YlSoftwareDecodeBudget budget) {
        Media media = media(handle);
        AVCodecContext context = openDecoder(media, streamIndex, AVMEDIA_TYPE_VIDEO);
        if (context == null) {
            return false;
        }
        // Old decoder, pending frames and budget are torn down only after the new decoder opened,
        // so a failed call changes nothing.
        if (media.video != null) {
            avcodec_free_context(media.video);
        }
        // Receipts from the old decoder go back to the old budget before it may be closed below.
        dropDecoded(media);
        // A budget replaced (or left at close) holds nothing more: it leaves the pool.
        if (media.budget != null && media.budget != budget) {
            media.budget.close();
        }
        media.video = context;
        media.videoIndex = streamIndex;
        media.budget = budget;
        return true;
    }

    /**
     * Decodes one packet of the software video stream (null at the end of the input); returns the
     * frames now waiting to be shown.
     * Throws RESOURCE_EXHAUSTED when the budget refuses a decoded frame.
     */
    public static int decodeVideo(long handle, PendingFrame packet) {
        Media media = media(handle);
        // Packets of other streams leave the queue unchanged and only report how many frames are
        // waiting.
        if (media.video == null || packet != null && packet.trackIndex != media.videoIndex) {
            return media.decoded.size();
        }
        // No packet: the end of the input, the decoder gives out what it holds.
        AVPacket input = packet == null ? null : packetOf(packet);
        if (avcodec_send_packet(media.video, input) >= 0) {
            while (avcodec_receive_frame(media.video, media.frame) >= 0) {
                AVFrame frame = media.frame;
                // Each decoded frame reserves as many bytes as one packed image of its size. For
                // example, 1920x1080 YUV420P reserves 3110400 bytes. Only the receipt is kept; the
                // pixels are dropped at once.
                long receipt = media.budget == null ? 0L : media.budget.reserveNative(
                    av_image_get_buffer_size(frame.format(), frame.width(), frame.height(), 1), 1);
                av_frame_unref(frame);
                // A budget answers 0 when it refuses. The packet is freed before the exception,
                // since it would otherwise leak.
                if (media.budget != null && receipt == 0L) {
                    if (input != null) av_packet_free(input);
                    throw new DrmException(DrmErrorCode.RESOURCE_EXHAUSTED, null);
                }
                media.decoded.add(receipt);
            }
        }
        if (input != null) av_packet_free(input);
        return media.decoded.size();
    }

    /** Shows the oldest decoded software frame; false when none is waiting. */
    public static Boolean nativeRenderSoftwareVideoFrame(long handle) {
        Media media = media(handle);
        Long receipt = media.decoded.poll();
        if (receipt == null) {
            return false;
        }
        if (media.budget != null) {
            media.budget.releaseNative(receipt);
        }
        return true;
    }

    /** Makes a blocked open or read return; the source is cancelled too. */
    public static void cancel(long handle) {
        Media media = OPEN.get(handle);
        if (media != null) {
            // From now on the callbacks return AVERROR_EXIT and the interrupt callback returns 1,
            // so FFmpeg stops. The source is cancelled too, in case it is blocked in its own I/O.
            media.cancelled = true;
            media.source.cancel();
        }
    }

    /** Frees everything the handle holds and closes its source. */
    public static void close(long handle) {
        // The entry is removed first, so callbacks that run during teardown find nothing and exit.
        // A second close returns early.
        Media media = OPEN.remove(handle);
        if (media == null) {
            return;
        }
        if (media.audio != null) {
            avcodec_free_context(media.audio);
            swr_free(media.resampler);
        }
        if (media.video != null) {
            avcodec_free_context(media.video);
            dropDecoded(media);
        }
        if (media.budget != null) {
            media.budget.close();
        }
        if (media.annexB != null) {
            av_bsf_free(media.annexB);
        }
        if (media.format != null) {
            // With custom I/O FFmpeg does not free pb, so it is read out before
            // avformat_close_input, and its buffer and context are freed after.
            AVIOContext io = media.format.pb();
            avformat_close_input(media.format);
            av_free(io.buffer());
            avio_context_free(io);
        }
        av_packet_free(media.packet);
        av_frame_free(media.frame);
        try {
            media.source.close();
        } catch (IOException ignored) {
            // The media is gone either way.
        }
    }
}
