/*
 * Builds the player's renderers. The video renderer passes each output's size and time spans to
 * the session runner. The audio renderer writes 16-bit PCM to an AudioTrack. Both renderers get
 * their codec factory from a new PlayerTask of kind 8. The public fields are set from outside
 * before the renderers are built. miTvAudioWorkaround matters at every flush, because pcmSink
 * reads it each time it builds a track.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

import java.util.Collections;

/**
 * The app's renderers factory: its decoders are made through a CodecSelector (PlayerTask 8), and its
 * video renderer hands the video output (geometry, DASH coverage) to the controller's session runner.
 */
public class ExoBuilder extends FactoryBase {
    public final Context context;
    public final SessionRunner runner;
    /** Set by PlayerTask 4: the controller's scheduler and preload callback, whether the segment cache is used and under which buffer
     * policy, the decoder and constrained-device workarounds, whether the content is clear, and the load control the engine takes. */
    public ControllerHook frameCallback;
    public boolean cacheEnabled;
    public BufferSettings cachePolicy;
    public boolean decoderWorkaround;
    public boolean constrainedMode;
    public boolean preloadEnabled;
    public ControllerHook preloadCallback;
    public boolean clearContent;
    public BufferConfig bufferConfig;
    /** The controller's Mi TV 3x audio workaround (PlaybackController.isMiTvAudioWorkaround): PCM outputs are wrapped in MiTvPcmSinkWrapper. */
    public boolean miTvAudioWorkaround;
    /** The audio output the audio renderer writes to, with its capabilities receiver; set when the renderer is built. */
    public AudioOutput audioOutput;
    /**
     * The current PCM sink. Every flush replaces it, so code must read it through this field
     * rather than keep a reference.
     */
    public PcmSink audioSink;

    public ExoBuilder(Context context, SessionRunner runner) {
        super(new DataOptions(context));
        this.context = context;
        this.runner = runner;
    }

    /** The codec adapter factory of the renderers it builds. */
    public CodecAdapterFactory codecAdapterFactory() {
        // Runs a new PlayerTask of kind 8 with this builder and its context on every call, and
        // casts the result.
        return (CodecAdapterFactory) new PlayerTask(this, 8, context).call();
    }

    /**
     * The video renderer. Its output reaches the runner's video output in the controller's terms: the
     * display size, and the spans the DASH coverage gives.
     */
    public SurfaceVideoRenderer videoRenderer() {
        VideoFrameHelper helper = new VideoFrameHelper(new PresentationTimeHandler(), h -> {
            VideoFrameHelper output = (VideoFrameHelper) h;
            VideoGeometry geometry = (VideoGeometry) output.geometry;
            VideoCoverage coverage = output.coverage;
            // A ListTimeline gives its own spans, and a ConstantTimeline gives one span from start
            // to mediaEnd. Any other coverage, null included, gives null spans.
            TimeSpanList spans = coverage instanceof ListTimeline ? new TimeSpanList(((ListTimeline) coverage).spans)
                    : coverage instanceof ConstantTimeline ? new TimeSpanList(Collections.singletonList(
                    new TimeSpan(((ConstantTimeline) coverage).start, ((ConstantTimeline) coverage).mediaEnd))) : null;
            // Widens the display width and height to long for TrackInfo, and passes them with the
            // period UID the output carries.
            runner.videoOutput.invoke(output.periodUid, new TrackInfo((long) geometry.display.width, (long) geometry.display.height), spans);
            return null;
        });
        // The renderer's three supplier arguments are fixed: they always return null, false and
        // true.
        return new SurfaceVideoRenderer(new RendererParams(context, (CodecSelector) codecAdapterFactory()), helper, new CoverageRegistry(),
                () -> null, () -> false, () -> true, new FrameReleaseHelper());
    }

    /**
     * The audio renderer: its sink trims to the frame after a seek (TunnelControl, within a second of where decoding
     * restarts) and writes to a PCM output over an AudioTrack, wrapped for the Mi TV workaround when it is on; the
     * output's capabilities receiver follows audio device changes. As Media3's audio sink, a flush (a seek) lets go of
     * the AudioTrack: what follows is written to a new one, at the same speed.
     */
    public SyncedVideoRenderer audioRenderer(int sampleRate, int channelCount) {
        // Bytes per frame for 16-bit samples are 2 per channel, so stereo gives 4.
        int frameSize = channelCount * 2;
        audioSink = pcmSink(sampleRate, channelCount);
        audioOutput = new AudioOutput();
        audioOutput.capabilitiesReceiver = new CapabilitiesReceiver(context);
        audioOutput.capabilitiesReceiver.register();
        TunnelControl control = new TunnelControl(new Tunnel() {
            @Override
            public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs, int accessUnitCount) {
                // The sink takes the time before the buffer. The field is read on each call, so
                // buffers after a flush reach the new sink.
                return audioSink.handleBuffer(presentationTimeUs, buffer, accessUnitCount);
            }

            @Override
            public void flush() {
                // The speed is read before the old sink is released, and it is applied to the
                // replacement, so playback goes on at the same parameters.
                SpeedParameters speed = audioSink.getPlaybackParameters();
                audioSink.release();
                audioSink = pcmSink(sampleRate, channelCount);
                audioSink.setPlaybackParameters(speed);
            }
        }, new SkipWindow(1_000_000L));
        // Uses the same rate and frame size as the sink, so 48000 Hz stereo means 4 bytes a frame.
        control.configure(sampleRate, frameSize);
        return new SyncedVideoRenderer(control, (CodecSelector) codecAdapterFactory(), null, null, context, null, false);
    }

    /** A PCM output over a new AudioTrack (16-bit, a second of buffer), wrapped for the Mi TV workaround when it is on. */
    PcmSink pcmSink(int sampleRate, int channelCount) {
        int frameSize = channelCount * 2;
        // Only two masks are chosen: 1 channel maps to mono, and every other count maps to stereo.
        AudioFormat format = new AudioFormat.Builder().setSampleRate(sampleRate).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO).build();
        // The buffer holds one second: sampleRate * frameSize bytes, which is 48000 * 4 = 192000
        // for stereo. Each track gets a newly generated audio session id.
        AudioTrack track = new AudioTrack(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(), format,
                sampleRate * frameSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        PcmSink output = new AudioTrackOutput(track, frameSize);
        return miTvAudioWorkaround ? new MiTvPcmSinkWrapper(output, track, frameSize) : output;
    }
}
