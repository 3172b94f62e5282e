/*
 * Plays only the first of its sources, as one window and one period. Its Player listeners hear of
 * nothing but errors, while state, play and track changes reach only the analytics listeners;
 * ExoPlayer plays its whole playlist and also reports every such change to Player.Listener.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Media3's ExoPlayer (the app calls it MediaPlayer; the Media3 engine is not part of
 * the build). It decodes nothing, but does the work around decoding for real: it opens the item's
 * URL, reads an HLS playlist (master and media), a DASH manifest through the source's parser, or a progressive file of packed AAC, into
 * tracks and segments (an AES-128 segment read through the app's DecryptingDataSource, its key loaded whole by
 * DataLoadTask; a packed AC-4 one through its AacExtractor), picks a variant with the track selector's parameters, asks the platform's
 * MediaCodecList (or the app's video renderer, given its renderers factory) for a decoder of that variant,
 * downloads segments into its buffer under the load control's bounds, refreshes live playlists,
 * moves through idle / buffering / ready / ended, and advances the position at the set speed. It
 * reports the failures that happen: HTTP status (2004), unknown host or refused connection (2001),
 * timeout (2002), missing file (2005), unreadable container or refused manifest (3003), no decoder (4001) and a
 * position that fell out of the live window (1002). A protected item (a DASH manifest, with its DRM
 * session manager) first opens a key session on the manifest's Widevine init data (its cenc:pssh, of its adaptation set's mimeType) and
 * waits for its keys; a refused licence fails it (6004). It plays no protected media itself (3001).
 */
public class MediaPlayer {
    static final long TIME_UNSET = -9223372036854775807L;
    static final long TICK_MS = 100L;
    public PlaybackInfo playbackInfo = new PlaybackInfo(ItemTimeline.EMPTY, null, 0L, 0L);
    public final WindowInfo window = new WindowInfo();
    public float volume = 1.0F;
    public boolean foregroundActive;
    final Context context;
    final Handler handler;
    final ParameterizedSelector selector;
    final BufferConfig loadControl;
    final List<StreamListener> listeners = new ArrayList<>();
    final List<SessionListener> analytics = new ArrayList<>();
    final Runnable tick = this::tick;
    List sources = Collections.emptyList();
    int state = 1;
    boolean playWhenReady;
    boolean playing;
    long positionMs;
    long anchorMs;
    boolean defaultPosition;
    public Surface surface;
    Playlist master;
    Playlist media;
    int variant = -1;
    int audioRendition;
    int loadedSegments;
    long bufferedEndMs;
    long lastRefreshMs;
    MediaDataSource stream;
    /** The stream's complete FLV tags (their headers) as its loader thread reads them, or the read's failure. */
    java.util.Queue<Object> tags;
    long streamEndMs;
    String decoderName;
    DecoderInfo counters;
    boolean frameShown;
    DrmSessionProvider drm;
    SessionResult keys;
    /** The app's renderers factory, when the player is given one: its video renderer chooses and makes the decoder, takes the output format and the frames. */
    public ExoBuilder renderersFactory;
    SurfaceVideoRenderer videoRenderer;
    CaptionFormat videoFormat;
    /** The factory's audio renderer, the platform decoder feeding it, and the position it was last reset to. */
    SyncedVideoRenderer audioRenderer;
    MediaCodec audioCodec;
    long audioResetUs;
    /** AES-128 keys of the item's segments, loaded once each by their URI. */
    final java.util.Map<URI, byte[]> segmentKeys = new java.util.HashMap<>();
    /** The wake and wifi locks, enabled by the network wake mode. */
    public final PlayerFlags wakeLockManager = new PlayerFlags();
    public final PlayerFlags wifiLockManager = new PlayerFlags();
    /** The audio attributes set; and whether the player would pause when the output becomes noisy (the app's session already does that for its Media3 players, so the flag is only kept). */
    public Changes audioAttributes;
    public boolean handleAudioBecomingNoisy;
    public boolean released;

    public MediaPlayer(Context context, Looper looper, ParameterizedSelector selector, BufferConfig loadControl) {
        this.context = context;
        this.handler = new Handler(looper);
        this.selector = selector;
        this.loadControl = loadControl;
        selector.invalidationListener = this::reselect;
    }

    /** The engine as ExoPlayer.Builder's build makes it: its looper, track selector, renderers factory and that factory's load control. */
    public MediaPlayer(EngineBuilder builder) {
        this(builder.context, builder.looper, (ParameterizedSelector) builder.selectorSupplier.get(), builder.renderersFactory.bufferConfig);
        renderersFactory = builder.renderersFactory;
    }

    public void setHandleAudioBecomingNoisy(boolean handle) {
        verifyApplicationThread();
        if (!released) {
            handleAudioBecomingNoisy = handle;
        }
    }

    /**
     * The attributes are only stored here and never reach the audio sink, unlike ExoPlayer, which
     * passes them to its audio renderers.
     */
    public void setAudioAttributes(Changes attributes) {
        verifyApplicationThread();
        if (!released) {
            audioAttributes = attributes;
        }
    }

    public void addListener(StreamListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(SessionListener listener) {
        analytics.add(listener);
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    /**
     * The timeline holds the start item alone and resetPosition is ignored, yet
     * getCurrentMediaItem and open always take the first source whatever startIndex is;
     * ExoPlayer's timeline has a window for every source.
     */
    public void setMediaSourcesInternal(List list, int startIndex, long startPositionMs, boolean resetPosition) {
        sources = new ArrayList(list);
        media = null;
        master = null;
        variant = -1;
        defaultPosition = startPositionMs == TIME_UNSET;
        positionMs = defaultPosition ? 0L : startPositionMs;
        MediaSourceRef source = (MediaSourceRef) sources.get(startIndex);
        setTimeline(new ItemTimeline(source.item, source, TIME_UNSET, TIME_UNSET));
        playbackInfo.trackSelectorResult.tracks = TrackSet.EMPTY;
    }

    /**
     * Removes every source and empties the timeline whatever from and to are, unlike ExoPlayer,
     * which removes only the items in that range.
     */
    public void removeMediaItems(int from, int to) {
        sources = Collections.emptyList();
        media = null;
        master = null;
        setTimeline(ItemTimeline.EMPTY);
        playbackInfo.trackSelectorResult.tracks = TrackSet.EMPTY;
    }

    public MediaItemInfo getCurrentMediaItem() {
        return sources.isEmpty() ? null : ((MediaSourceRef) sources.get(0)).item;
    }

    /**
     * Always 0 here, as is the period index below; ExoPlayer gives the index of the item and
     * period now playing.
     */
    public int getCurrentMediaItemIndex() {
        return 0;
    }

    public int getCurrentPeriodIndex() {
        return 0;
    }

    public MediaTimeline getCurrentTimeline() {
        return playbackInfo.timeline;
    }

    public void prepare() {
        // An empty source list leaves the player idle here, where ExoPlayer moves an empty
        // playlist straight to the ended state.
        if (state != 1 || sources.isEmpty()) {
            return;
        }
        playbackInfo.playbackError = null;
        setState(2);
        // Opening runs on this player's own looper, the application thread that
        // verifyApplicationThread checks, and so do the playlist and segment fetches in tick;
        // ExoPlayer does its loading on its own playback and loader threads.
        handler.post(this::open);
    }

    public void stop() {
        settle();
        handler.removeCallbacks(tick);
        closeStream();
        media = null;
        playbackInfo.playbackError = null;
        setState(1);
    }

    public void release() {
        released = true;
        wakeLockManager.refresh(false, false);
        wifiLockManager.update(false, false);
        handler.removeCallbacksAndMessages(null);
        if (keys != null) {
            keys.release(null);
            drm.release();
            keys = null;
        }
        closeStream();
        media = null;
        sources = Collections.emptyList();
        listeners.clear();
        analytics.clear();
    }

    public void setForegroundActive(boolean active) {
        foregroundActive = active;
    }

    /**
     * The volume is only stored and never reaches the audio sink, unlike ExoPlayer, which applies
     * it to its audio renderers.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        settle();
        this.playWhenReady = playWhenReady;
        PlaybackSession session = session();
        for (SessionListener l : new ArrayList<>(analytics)) {
            l.onPlayWhenReadyChanged(session, playWhenReady, 1);
        }
        updatePlaying();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isReady() {
        return state == 3;
    }

    public boolean isPlaying() {
        // No playback suppression is tracked, so the ready state and playWhenReady alone decide;
        // ExoPlayer also requires that there be no suppression reason.
        return state == 3 && playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void setPlaybackParameters(PlaybackSpeedParams params) {
        settle();
        playbackInfo.playbackParameters = params;
        if (audioRenderer != null) {
            renderersFactory.audioSink.setPlaybackParameters(new SpeedParameters(params.speed, params.pitch));
        }
    }

    /**
     * The item index and the repeat flag are ignored, and the first item always plays, unlike
     * ExoPlayer, which moves to the given item.
     */
    public void seekTo(int index, long positionMs, boolean repeat) {
        settle();
        if (positionMs == TIME_UNSET) {
            defaultPosition = media == null;
            this.positionMs = media != null ? media.defaultPositionMs() : 0L;
        } else {
            defaultPosition = false;
            this.positionMs = Math.max(0L, positionMs);
        }
        if (videoRenderer != null) {
            videoRenderer.onPositionReset(this.positionMs * 1000L, false, false);
        }
        if (media != null) {
            loadedSegments = media.segmentAt(this.positionMs);
            bufferedEndMs = media.startOf(loadedSegments);
            if (audioRenderer != null) {
                // Decoding starts again at the segment's start; what comes before the target is decode-only.
                audioCodec.flush();
                audioResetUs = this.positionMs * 1000L;
                audioRenderer.onResetPosition(audioResetUs, false, false);
                ((TunnelControl) audioRenderer.renderer).startUs = bufferedEndMs * 1000L;
            }
            if (state == 3 || state == 4) {
                setState(2);
                handler.removeCallbacks(tick);
                handler.post(tick);
            }
        }
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) {
            position += (long) ((SystemClock.elapsedRealtime() - anchorMs) * playbackInfo.playbackParameters.speed);
        }
        return Math.min(position, Math.max(positionMs, stream != null ? streamEndMs : bufferedEndMs));
    }

    public long getContentPositionMs(PlaybackInfo info) {
        return getCurrentPosition();
    }

    public long getBufferedPosition() {
        return Math.max(getCurrentPosition(), stream != null ? streamEndMs : bufferedEndMs);
    }

    public long getDuration() {
        return media != null ? media.durationMs() : TIME_UNSET;
    }

    public boolean isCurrentMediaItemLive() {
        return stream != null || media != null && media.live;
    }

    public boolean isCurrentMediaItemSeekable() {
        return media != null;
    }

    public PlayerMessage createMessage(Runnable target) {
        return new PlayerMessage(handler, target);
    }

    public void setVideoSurface(Surface surface) {
        if (this.surface != surface) {
            this.surface = surface;
            frameShown = false;
        }
    }

    public void clearVideoSurface(Surface surface) {
        if (this.surface == surface) {
            this.surface = null;
            frameShown = false;
        }
    }

    /** A new timeline comes with a new PlaybackInfo, as in Media3; tracks, speed and error carry over. */
    void setTimeline(MediaTimeline timeline) {
        PlaybackInfo old = playbackInfo;
        playbackInfo = new PlaybackInfo(timeline, timeline.isEmpty() ? null : new PeriodId(timeline.getUidOfPeriod(0), -1), 0L, 0L);
        playbackInfo.trackSelectorResult = old.trackSelectorResult;
        playbackInfo.playbackParameters = old.playbackParameters;
        playbackInfo.playbackError = old.playbackError;
    }

    void open() {
        if (state != 2 || sources.isEmpty() || media != null || stream != null) {
            return;
        }
        MediaItemInfo item = getCurrentMediaItem();
        MediaDataSource source = ((MediaSourceRef) sources.get(0)).dataSource;
        if (source != null) {
            try {
                source.open(item.localConfig.uri);
                readFully(source, 13);
            } catch (IOException e) {
                source.close();
                fail(ioError(e));
                return;
            }
            stream = source;
            streamEndMs = positionMs = 0L;
            java.util.Queue<Object> loaded = tags = new java.util.concurrent.ConcurrentLinkedQueue<>();
            Thread loader = new Thread(() -> loadTags(source, loaded), "flv-loader");
            loader.setDaemon(true);
            loader.start();
            handler.post(tick);
            return;
        }
        DrmSessionProvider protection = ((MediaSourceRef) sources.get(0)).drm;
        if (protection != null) {
            if (keys == null) {
                try {
                    keys = openKeys(protection, URI.create(item.localConfig.uri.toString()));
                } catch (IOException e) {
                    fail(ioError(e));
                    return;
                }
            }
            if (keys.getState() == 1) {
                fail(new PlayerError(6004, keys.error()));
            } else if (keys.getState() == 4) {
                fail(new PlayerError(3001, new IOException("Protected media is not played by this stand-in")));
            } else {
                handler.postDelayed(this::open, TICK_MS);
            }
            return;
        }
        try {
            // A master playlist is read once; a media playlist is read again on every open, and
            // stands as the one variant, of a format known only once decoded.
            if (master == null || master.mediaOnly) {
                URI uri = URI.create(item.localConfig.uri.toString());
                SegmentedManifestParser parser = ((MediaSourceRef) sources.get(0)).manifestParser;
                master = parser != null ? Playlist.fromDash(uri, parser.parse(item.localConfig.uri, new java.io.ByteArrayInputStream(fetch(uri))))
                        : uri.getPath() != null && uri.getPath().endsWith(".aac") ? Playlist.adts(uri, fetch(uri))
                        : Playlist.parse(uri, fetchText(uri));
                if (master.mediaOnly) {
                    master.variants.add(new Variant(uri, new FormatInfo()));
                }
            }
            variant = pickVariant();
            media = master.mediaOnly ? master : master.variants.get(variant).media != null ? master.variants.get(variant).media
                    : Playlist.parse(master.variants.get(variant).uri, fetchText(master.variants.get(variant).uri));
            if (media.segments.isEmpty()) {
                throw new PlayerError(3003, new IOException("No playable segments"));
            }
        } catch (PlayerError e) {
            fail(e);
            return;
        } catch (IOException e) {
            fail(ioError(e));
            return;
        }
        if (defaultPosition) {
            positionMs = media.defaultPositionMs();
            defaultPosition = false;
        }
        loadedSegments = media.segmentAt(positionMs);
        bufferedEndMs = media.startOf(loadedSegments);
        lastRefreshMs = SystemClock.elapsedRealtime();
        long epochOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long windowStart = media.live ? System.currentTimeMillis() - media.durationMs() : TIME_UNSET;
        setTimeline(new ItemTimeline(item, sources.get(0), windowStart, media.live ? epochOffset : TIME_UNSET));
        publishTracks();
        FormatInfo format = selectedVideo();
        if (format != null) {
            decoderName = renderersFactory != null ? openDecoder(format) : findDecoder(format);
            if (decoderName == null) {
                fail(new PlayerError(4001, new IllegalStateException("No decoder for " + format.codecs + " " + format.width
                        + "x" + format.height)));
                return;
            }
            counters = new DecoderInfo();
            PlaybackSession session = session();
            for (SessionListener l : new ArrayList<>(analytics)) {
                l.onVideoDecoderEnabled(session, counters);
                l.onRenderedFirstFrame(session, decoderName, SystemClock.elapsedRealtime());
                l.onVideoInputFormatChanged(session, counters);
            }
        }
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    void tick() {
        if (stream != null && (state == 2 || state == 3)) {
            tickStream();
            return;
        }
        if (media == null || state == 1 || state == 4) {
            return;
        }
        settle();
        long now = SystemClock.elapsedRealtime();
        try {
            if (media.live && now - lastRefreshMs >= media.targetDurationMs) {
                lastRefreshMs = now;
                Playlist fresh = Playlist.parse(media.uri, fetchText(media.uri));
                if (media.sequence + loadedSegments < fresh.sequence) {
                    throw new PlayerError(1002, new IOException("Behind live window"));
                }
                media.append(fresh);
            }
            // At most one segment is fetched per tick, and the fetch blocks, so the buffer grows
            // by one segment every 100 ms at best; ExoPlayer keeps loading continuously on a
            // loader thread.
            if (loadedSegments < media.segments.size() && bufferedEndMs - positionMs < loadControl.options.upperMs) {
                Segment segment = media.segments.get(loadedSegments);
                long started = System.nanoTime();
                byte[] data = segment.key == null ? fetchSegment(segment.uri)
                        : read(new DecryptingDataSource(new UrlSource(), key(segment.key), segment.iv), segment.uri);
                int bytes = data.length;
                int loadMs = (int) ((System.nanoTime() - started) / 1000000L);
                if (renderersFactory != null && segment.uri.getPath() != null && segment.uri.getPath().endsWith(".aac")) {
                    decodeAudio(data, media.startOf(loadedSegments) * 1000L);
                } else if (renderersFactory != null && segment.uri.getPath() != null && segment.uri.getPath().endsWith(".ac4")) {
                    decodeAc4(data, media.startOf(loadedSegments) * 1000L);
                }
                loadedSegments++;
                bufferedEndMs = media.startOf(loadedSegments);
                PlaybackSession session = session();
                for (SessionListener l : new ArrayList<>(analytics)) {
                    l.onBandwidthSample(session, loadMs, bytes, loadMs > 0 ? bytes * 8000L / loadMs : -1L);
                }
            }
        } catch (PlayerError e) {
            fail(e);
            return;
        } catch (IOException e) {
            fail(ioError(e));
            return;
        }
        // A live list grows, so having loaded all of it is no end.
        boolean allLoaded = !media.live && loadedSegments >= media.segments.size();
        if (allLoaded && positionMs >= media.durationMs()) {
            positionMs = media.durationMs();
            setState(4);
            return;
        }
        if (state == 2 && (bufferedEndMs - positionMs >= loadControl.options.lowerMs || allLoaded)) {
            setState(3);
        } else if (state == 3 && positionMs >= bufferedEndMs && !allLoaded) {
            setState(2);
        }
        showFirstFrame();
        if (state == 3 && videoRenderer != null && surface != null) {
            renderVideo();
        }
        handler.postDelayed(tick, TICK_MS);
    }

    /**
     * Through the video renderer: the first of its decoders for the format that takes its size, made by
     * the factory's codec selector; the renderer is then told the stream and its output format.
     */
    String openDecoder(FormatInfo format) {
        if (videoRenderer == null) {
            videoRenderer = renderersFactory.videoRenderer();
            videoRenderer.onEnabled(false, false);
        }
        Variant chosen = master.variants.get(variant);
        CaptionFormatBuilder builder = chosen.output != null ? chosen.output.toBuilder() : new CaptionFormatBuilder();
        builder.sampleMimeType = builder.sampleMimeType != null ? builder.sampleMimeType : mimeOf(format.codecs);
        builder.width = format.width;
        builder.height = format.height;
        CaptionFormat output = new CaptionFormat(builder);
        try {
            for (Object each : videoRenderer.getDecoderInfos(videoRenderer.params.codecSelector, output, false)) {
                CodecInfo info = (CodecInfo) each;
                if (takesSize(info.capabilities, format)) {
                    if (videoRenderer.codec != null) {
                        videoRenderer.codec.release();
                    }
                    videoRenderer.codec = videoRenderer.params.codecSelector.select(new CodecConfiguration(info));
                    videoRenderer.onStreamChanged(new CaptionFormat[]{output}, 0L, 0L, new PeriodKey(playbackInfo.timeline.getUidOfPeriod(0)));
                    videoRenderer.onOutputFormatChanged(output, null);
                    videoFormat = output;
                    return info.name;
                }
            }
        } catch (Exception e) {
            // A decoder that cannot be listed or made counts as none.
        }
        return null;
    }

    /** A packed audio segment (ADTS frames of AAC): each frame is decoded (queueAudio). */
    void decodeAudio(byte[] data, long startUs) throws PlayerError {
        long frames = 0;
        for (int at = 0, length; (length = adtsLength(data, at)) > 0; frames++) {
            int rate = ADTS_RATES[(data[at + 2] >> 2) & 0xf];
            int channels = (data[at + 2] & 1) << 2 | (data[at + 3] & 0xc0) >> 6;
            int header = (data[at + 1] & 1) == 0 ? 9 : 7;
            if (length <= header) {
                break;
            }
            queueAudio("audio/mp4a-latm", rate, channels, data, at + header, Math.min(length, data.length - at) - header,
                    startUs + frames * 1024L * 1_000_000L / rate);
            at += length;
        }
    }

    /** The length of the ADTS frame starting at this offset (header included), or 0 where none starts. */
    static int adtsLength(byte[] data, int at) {
        return at + 7 <= data.length && (data[at] & 0xff) == 0xff && (data[at + 1] & 0xf0) == 0xf0
                ? (data[at + 3] & 3) << 11 | (data[at + 4] & 0xff) << 3 | (data[at + 5] & 0xe0) >> 5 : 0;
    }

    /**
     * A packed AC-4 segment, read as Media3 reads it with its Ac4Extractor: the app's AacExtractor finds its frames (after
     * any ID3 tags), and each is decoded as the AAC frames are, by a platform decoder of audio/ac4.
     */
    void decodeAc4(byte[] data, long startUs) throws PlayerError {
        AacExtractor extractor = new AacExtractor();
        TrackSamples track = new TrackSamples();
        extractor.init(track);
        DefaultExtractorInput input = new DefaultExtractorInput(new BytesSource(data), 0L);
        while (extractor.read(input, new PositionHolder()) != -1) {
        }
        byte[] bytes = track.bytes.toByteArray();
        int at = 0;
        for (long[] sample : track.samples) {
            queueAudio(track.format.sampleMimeType, track.format.sampleRate, track.format.channelCount, bytes, at, (int) sample[1],
                    startUs + sample[0]);
            at += (int) sample[1];
        }
    }

    /**
     * One compressed audio frame: the first brings the factory's audio renderer and a platform decoder of its type (by name);
     * its PCM is handed to the renderer, decode-only before the position the renderer was last reset to.
     */
    void queueAudio(String mime, int rate, int channels, byte[] data, int offset, int length, long timeUs) throws PlayerError {
        try {
            if (audioRenderer == null) {
                String name = null;
                for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                    if (name == null && !info.isEncoder() && java.util.Arrays.asList(info.getSupportedTypes()).contains(mime)) {
                        name = info.getName();
                    }
                }
                if (name == null) {
                    throw new PlayerError(4001, new IllegalStateException("No decoder for " + mime));
                }
                audioCodec = MediaCodec.createByCodecName(name);
                audioCodec.configure(MediaFormat.createAudioFormat(mime, rate, channels), null, null, 0);
                audioCodec.start();
                audioRenderer = renderersFactory.audioRenderer(rate, channels);
                renderersFactory.audioSink.setPlaybackParameters(new SpeedParameters(
                        playbackInfo.playbackParameters.speed, playbackInfo.playbackParameters.pitch));
                if (isPlaying()) {
                    renderersFactory.audioSink.play();
                }
            }
            int input = audioCodec.dequeueInputBuffer(10_000L);
            if (input >= 0) {
                audioCodec.getInputBuffer(input).put(data, offset, length);
                audioCodec.queueInputBuffer(input, 0, length, timeUs, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int output; (output = audioCodec.dequeueOutputBuffer(info, 0L)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
                if (output >= 0) {
                    ByteBuffer pcm = audioCodec.getOutputBuffer(output);
                    audioRenderer.handleOutputBuffer(positionMs * 1000L, SystemClock.elapsedRealtime() * 1000L, null, pcm, output,
                            info.flags, 1, info.presentationTimeUs, info.presentationTimeUs < audioResetUs, false,
                            new CaptionFormat(new CaptionFormatBuilder()));
                    audioCodec.releaseOutputBuffer(output, false);
                }
            }
        } catch (RendererException | IOException | RuntimeException e) {
            throw new PlayerError(e instanceof RendererException ? 5002 : 4003, e);
        }
    }

    /** An extractor's one track as the player takes it: its format, and its samples' times and sizes over their bytes. */
    static final class TrackSamples implements ExtractorOutput, TrackOutput {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final List<long[]> samples = new ArrayList<>();
        CaptionFormat format;

        @Override
        public TrackOutput track(int id, int type) {
            return this;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMapUnseekable seekMap) {
        }

        @Override
        public void format(CaptionFormat format) {
            this.format = format;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length) {
            bytes.write(data.data, data.position, length);
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
            samples.add(new long[]{timeUs, size});
        }
    }

    /** A downloaded segment's bytes as a data source (Media3's ByteArrayDataSource). */
    static final class BytesSource extends BaseDataSource {
        final byte[] data;
        int position;

        BytesSource(byte[] data) {
            super(false);
            this.data = data;
        }

        @Override
        public long openSource(SourceSpec spec) {
            // A position past the data goes unchecked and yields a negative length, unlike
            // Media3's ByteArrayDataSource, which throws a DataSourceException for it.
            position = (int) spec.position;
            return data.length - position;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            if (position == data.length) {
                return -1;
            }
            int n = Math.min(length, data.length - position);
            System.arraycopy(data, position, buffer, offset, n);
            position += n;
            return n;
        }

        @Override
        public Uri getUri() {
            // Always null here, whereas Media3's ByteArrayDataSource gives the opened spec's URI.
            return null;
        }

        @Override
        public void close() {
        }
    }

    static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 0, 0, 0};

    /** Each tick while ready the renderer renders, and until its first frame is out it is handed the frame at the position (held while not playing). */
    void renderVideo() {
        if (videoRenderer.outputSurface != surface) {
            videoRenderer.handleMessage(1, surface);
        }
        videoRenderer.state = isPlaying() ? 2 : 1;
        long positionUs = positionMs * 1000L;
        long elapsedUs = SystemClock.elapsedRealtime() * 1000L;
        videoRenderer.render(positionUs, elapsedUs);
        if (!videoRenderer.renderedFirstFrame) {
            videoRenderer.processOutputBuffer(positionUs, elapsedUs, videoRenderer.codec, null, 0, 0, 1, positionUs, false, false, videoFormat);
        }
    }

    /**
     * The loader thread of a live stream (as Media3 loads on its loader thread): reads FLV tags until the source fails or
     * is closed, and hands each complete tag's header, then the failure, to the tick.
     */
    static void loadTags(MediaDataSource source, java.util.Queue<Object> loaded) {
        try {
            while (true) {
                byte[] head = readFully(source, 11);
                readFully(source, ((head[1] & 0xff) << 16 | (head[2] & 0xff) << 8 | head[3] & 0xff) + 4);
                loaded.add(head);
            }
        } catch (IOException | RuntimeException e) {
            loaded.add(e);
        }
    }

    /** Takes one FLV tag that the loader read (never waiting for one): its timestamp is the buffered end, its first video tag brings the decoder. */
    void tickStream() {
        settle();
        try {
            if (streamEndMs - positionMs < loadControl.options.upperMs && !tags.isEmpty()) {
                Object next = tags.poll();
                if (next instanceof IOException) {
                    throw (IOException) next;
                } else if (next instanceof RuntimeException) {
                    throw (RuntimeException) next;
                }
                byte[] head = (byte[]) next;
                long timestamp = (head[4] & 0xffL) << 16 | (head[5] & 0xffL) << 8 | head[6] & 0xffL | (head[7] & 0xffL) << 24;
                streamEndMs = Math.max(streamEndMs, timestamp);
                if ((head[0] & 0x1f) == 9 && decoderName == null) {
                    FormatInfo format = new FormatInfo();
                    format.sampleMimeType = "video/avc";
                    GroupList groups = new GroupList();
                    groups.add(new TrackGroupInfo(new MediaTrackGroup(2, format), new boolean[]{true}));
                    playbackInfo.trackSelectorResult.tracks = new TrackSet(groups);
                    decoderName = findDecoder(format);
                    PlaybackSession session = session();
                    for (SessionListener l : new ArrayList<>(analytics)) {
                        l.onTracksChanged(session, playbackInfo.trackSelectorResult.tracks);
                    }
                    if (decoderName == null) {
                        throw new PlayerError(4001, new IllegalStateException("No decoder for video/avc"));
                    }
                    counters = new DecoderInfo();
                    for (SessionListener l : new ArrayList<>(analytics)) {
                        l.onVideoDecoderEnabled(session, counters);
                        l.onRenderedFirstFrame(session, decoderName, SystemClock.elapsedRealtime());
                    }
                }
            }
        } catch (PlayerError e) {
            fail(e);
            return;
        } catch (IOException e) {
            fail(ioError(e));
            return;
        }
        if (state == 2 && streamEndMs - positionMs >= loadControl.options.lowerMs) {
            setState(3);
        } else if (state == 3 && positionMs >= streamEndMs) {
            setState(2);
        }
        showFirstFrame();
        handler.postDelayed(tick, TICK_MS);
    }

    static byte[] readFully(MediaDataSource source, int length) throws IOException {
        byte[] bytes = new byte[length];
        for (int done = 0; done < length; ) {
            int n = source.read(bytes, done, length - done);
            if (n < 0) {
                throw new java.io.EOFException();
            }
            done += n;
        }
        return bytes;
    }

    /** Moves the position on to now at the current speed, and never past what is buffered. */
    void settle() {
        long now = SystemClock.elapsedRealtime();
        positionMs = getCurrentPosition();
        anchorMs = now;
    }

    void setState(int newState) {
        settle();
        if (state == newState) {
            return;
        }
        state = newState;
        PlaybackSession session = session();
        for (SessionListener l : new ArrayList<>(analytics)) {
            l.onPlaybackStateChanged(session, newState);
        }
        updatePlaying();
    }

    void updatePlaying() {
        boolean awake = playWhenReady && (state == 2 || state == 3);
        wakeLockManager.refresh(wakeLockManager.enabled, awake);
        wifiLockManager.update(wifiLockManager.enabled, awake);
        boolean now = isPlaying();
        if (now != playing) {
            playing = now;
            if (audioRenderer != null) {
                if (now) {
                    renderersFactory.audioSink.play();
                } else {
                    renderersFactory.audioSink.pause();
                }
            }
            PlaybackSession session = session();
            for (SessionListener l : new ArrayList<>(analytics)) {
                l.onIsLoadingChanged(session, now);
            }
        }
    }

    void fail(PlayerError error) {
        settle();
        handler.removeCallbacks(tick);
        closeStream();
        media = null;
        state = 1;
        playbackInfo.playbackError = error;
        PlaybackSession session = session();
        for (SessionListener l : new ArrayList<>(analytics)) {
            l.onSessionError(session, error);
        }
        for (StreamListener l : new ArrayList<>(listeners)) {
            l.onPlayerError(error);
        }
        if (state == 1) {
            for (SessionListener l : new ArrayList<>(analytics)) {
                l.onPlaybackStateChanged(session, 1);
            }
            updatePlaying();
        }
    }

    void closeStream() {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        if (videoRenderer != null) {
            if (videoRenderer.codec != null) {
                videoRenderer.codec.release();
            }
            videoRenderer.onDisabled();
            videoRenderer = null;
        }
        if (audioRenderer != null) {
            audioCodec.release();
            renderersFactory.audioSink.release();
            audioRenderer = null;
        }
        decoderName = null;
    }

    static PlayerError ioError(IOException e) {
        int code = e instanceof HttpStatusException ? 2004 : e instanceof ParserException ? 3003
                : e instanceof UnknownHostException || e instanceof ConnectException ? 2001
                : e instanceof SocketTimeoutException ? 2002 : e instanceof FileNotFoundException ? 2005 : 2000;
        return new PlayerError(code, e);
    }

    PlaybackSession session() {
        MediaTimeline timeline = playbackInfo.timeline;
        PeriodId period = timeline.isEmpty() ? null : new PeriodId(timeline.getUidOfPeriod(0), -1);
        return new PlaybackSession(SystemClock.elapsedRealtime(), timeline, timeline.isEmpty() ? -1 : 0, period, period);
    }

    /** The highest variant within the selector's video limits, or the lowest when none fits. */
    int pickVariant() {
        // Only the selector's limits decide, never measured bandwidth (the samples sent to
        // analytics are not read back), unlike ExoPlayer's default adaptive selection, which
        // changes variant as throughput changes.
        TrackParameters p = selector.parameters;
        int best = -1;
        int lowest = -1;
        for (int i = 0; i < master.variants.size(); i++) {
            FormatInfo f = master.variants.get(i).format;
            if (lowest < 0 || f.bitrate < master.variants.get(lowest).format.bitrate) {
                lowest = i;
            }
            boolean fits = f.bitrate <= p.maxVideoBitrate && f.width <= p.maxVideoWidth && f.height <= p.maxVideoHeight;
            if (fits && (best < 0 || f.bitrate > master.variants.get(best).format.bitrate)) {
                best = i;
            }
        }
        return best >= 0 ? best : lowest;
    }

    /** The audio rendition the selector prefers, or the first. */
    int pickAudio() {
        String preferred = selector.preferredAudioId();
        for (int i = 0; i < master.audio.size(); i++) {
            if (master.audio.get(i).formats[0].id.equals(preferred)) {
                return i;
            }
        }
        return 0;
    }

    /** New selector parameters that pick another variant switch to it from the next segment on; another audio rendition at once. */
    void reselect() {
        if (media == null || master == null) {
            return;
        }
        if (master.variants.isEmpty() || pickVariant() == variant) {
            if (pickAudio() != audioRendition) {
                publishTracks();
            }
            return;
        }
        variant = pickVariant();
        try {
            Playlist next = master.variants.get(variant).media != null ? master.variants.get(variant).media
                    : Playlist.parse(master.variants.get(variant).uri, fetchText(master.variants.get(variant).uri));
            next.sequence = media.sequence;
            media = next;
        } catch (PlayerError e) {
            fail(e);
            return;
        } catch (IOException e) {
            fail(ioError(e));
            return;
        }
        publishTracks();
    }

    void publishTracks() {
        GroupList groups = new GroupList();
        if (!master.variants.isEmpty()) {
            FormatInfo[] formats = new FormatInfo[master.variants.size()];
            boolean[] selected = new boolean[formats.length];
            for (int i = 0; i < formats.length; i++) {
                formats[i] = master.variants.get(i).format;
                selected[i] = i == variant;
            }
            groups.add(new TrackGroupInfo(master.videoGroup == null ? master.videoGroup = new MediaTrackGroup(2, formats)
                    : master.videoGroup, selected));
        }
        audioRendition = pickAudio();
        for (int i = 0; i < master.audio.size(); i++) {
            groups.add(new TrackGroupInfo(master.audio.get(i), new boolean[]{i == audioRendition}));
        }
        playbackInfo.trackSelectorResult.tracks = new TrackSet(groups);
        PlaybackSession session = session();
        for (SessionListener l : new ArrayList<>(analytics)) {
            l.onTracksChanged(session, playbackInfo.trackSelectorResult.tracks);
        }
    }

    FormatInfo selectedVideo() {
        return master.variants.isEmpty() ? null : master.variants.get(variant).format;
    }

    /** Asks the platform for a decoder of the format's codec whose width and height ranges hold its size. */
    static String findDecoder(FormatInfo format) {
        String mime = mimeOf(format.codecs);
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mime)) {
                    continue;
                }
                if (takesSize(info.getCapabilitiesForType(type), format)) {
                    return info.getName();
                }
            }
        }
        return null;
    }

    /** Asks keys for the manifest's Widevine init data through the item's DRM session manager, on this player's looper. */
    SessionResult openKeys(DrmSessionProvider manager, URI uri) throws IOException {
        String manifest = fetchText(uri);
        java.util.regex.Matcher pssh = java.util.regex.Pattern.compile("schemeIdUri=\"urn:uuid:" + ErrorCodes.SCHEME_ID
                + "\"[^>]*>\\s*<cenc:pssh>([^<]*)</cenc:pssh>", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(manifest);
        java.util.regex.Matcher scheme = java.util.regex.Pattern.compile("mp4protection:2011\"[^>]*value=\"(\\w+)\"").matcher(manifest);
        java.util.regex.Matcher mime = java.util.regex.Pattern.compile("<AdaptationSet[^>]*mimeType=\"([^\"]+)\"").matcher(manifest);
        byte[] data = pssh.find() ? java.util.Base64.getMimeDecoder().decode(pssh.group(1).trim()) : null;
        drm = manager;
        manager.setPlayerLooper(handler.getLooper(), new PlayerInfo());
        manager.acquire();
        return manager.acquireSession(null, new CaptionFormat(new DrmInitData(scheme.find() ? scheme.group(1) : null,
                new SchemeData(ErrorCodes.SCHEME_ID, mime.find() ? mime.group(1) : "video/mp4", data))));
    }

    static boolean takesSize(MediaCodecInfo.CodecCapabilities capabilities, FormatInfo format) {
        MediaCodecInfo.VideoCapabilities video = capabilities.getVideoCapabilities();
        return format.width <= 0 || video == null || video.getSupportedWidths().contains(format.width)
                && video.getSupportedHeights().contains(format.height);
    }

    static String mimeOf(String codecs) {
        codecs = codecs != null ? codecs : "avc1";
        return codecs.startsWith("hvc1") || codecs.startsWith("hev1") ? "video/hevc"
                : codecs.startsWith("vp09") ? "video/x-vnd.on2.vp9" : codecs.startsWith("av01") ? "video/av01" : "video/avc";
    }

    /** Once ready and playing on a surface with a decoder, the first frame is shown: its listeners hear of the decoder. */
    void showFirstFrame() {
        if (state == 3 && playWhenReady && surface != null && decoderName != null && !frameShown) {
            frameShown = true;
            PlaybackSession session = session();
            for (SessionListener l : new ArrayList<>(analytics)) {
                l.onVideoDecoderCreated(session, surface, SystemClock.elapsedRealtime());
            }
        }
    }

    String fetchText(URI uri) throws IOException {
        return new String(fetch(uri), StandardCharsets.UTF_8);
    }

    /** A segment, from another of its URLs (another base URL of the manifest) when its own fails. */
    byte[] fetchSegment(URI uri) throws IOException {
        try {
            return fetch(uri);
        } catch (IOException e) {
            for (String other : ((MediaSourceRef) sources.get(0)).alternatives.getOrDefault(uri.toString(), Collections.emptyList())) {
                try {
                    return fetch(URI.create(other));
                } catch (IOException next) {
                    e.addSuppressed(next);
                }
            }
            throw e;
        }
    }

    byte[] fetch(URI uri) throws IOException {
        return read(new UrlSource(), uri);
    }

    /** The whole of a URL, read through a data source. */
    static byte[] read(ByteSource source, URI uri) throws IOException {
        try {
            source.open(new SourceSpec(Uri.parse(uri.toString()), 0L, -1L));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer, 0, buffer.length)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            source.close();
        }
    }

    /** A segment's AES-128 key, loaded whole as Media3 loads HLS keys (a data chunk of type 3, DRM), once for its URI. */
    byte[] key(URI uri) throws IOException {
        byte[] key = segmentKeys.get(uri);
        if (key == null) {
            DataLoadTask chunk = new DataLoadTask(new UrlSource(), new SourceSpec(Uri.parse(uri.toString()), 0L, -1L), 3, null, 0, null,
                    TIME_UNSET, TIME_UNSET, uri.toString());
            chunk.loadData();
            segmentKeys.put(uri, key = chunk.result);
        }
        return key;
    }

    /** The player's data source (Media3's DefaultDataSource): a URL over HTTP, or through the content resolver. */
    final class UrlSource implements ByteSource {
        Uri uri;
        InputStream in;
        HttpURLConnection connection;

        @Override
        public long open(SourceSpec spec) throws IOException {
            uri = spec.uri;
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                int code = connection.getResponseCode();
                // Only codes of 400 and above fail here; Media3's DefaultHttpDataSource fails on
                // codes outside the 2xx range.
                if (code >= 400) {
                    throw new HttpStatusException(code);
                }
                in = connection.getInputStream();
            } else {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new FileNotFoundException(uri.toString());
                }
            }
            // Always reports an unknown length, whereas Media3's DefaultHttpDataSource returns the
            // content length when the response gives one.
            return -1L;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return in.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public java.util.Map getResponseHeaders() {
            return connection != null ? connection.getHeaderFields() : Collections.emptyMap();
        }

        @Override
        public void close() throws IOException {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                in = null;
                connection = null;
            }
        }

        /**
         * The listener is ignored, so no transfer reaches a bandwidth meter, unlike Media3's data
         * sources, which report each transfer to their listeners.
         */
        @Override
        public void addTransferListener(BandwidthEstimator listener) {
        }
    }

    static final class Segment {
        final URI uri;
        final long durationMs;
        /** An AES-128 segment's key URI and IV (#EXT-X-KEY). */
        URI key;
        byte[] iv;

        Segment(URI uri, long durationMs) {
            this.uri = uri;
            this.durationMs = durationMs;
        }
    }

    static final class Variant {
        final URI uri;
        final FormatInfo format;
        /** A DASH representation's segments and format (with its video coverage), known from the manifest. */
        Playlist media;
        CaptionFormat output;

        Variant(URI uri, FormatInfo format) {
            this.uri = uri;
            this.format = format;
        }
    }

    /** An HLS playlist as read: variants and audio renditions of a master, or segments of a media playlist. */
    static final class Playlist {
        final URI uri;
        final List<Variant> variants = new ArrayList<>();
        final List<MediaTrackGroup> audio = new ArrayList<>();
        final List<Segment> segments = new ArrayList<>();
        MediaTrackGroup videoGroup;
        long targetDurationMs = 6000L;
        long sequence;
        boolean live = true;
        boolean mediaOnly;

        Playlist(URI uri) {
            this.uri = uri;
        }

        static Playlist parse(URI uri, String text) throws PlayerError {
            String[] lines = text.split("\r?\n");
            // A leading byte order mark fails this check, since trim keeps it, where Media3's HLS
            // parser skips one before the header.
            if (lines.length == 0 || !lines[0].trim().equals("#EXTM3U")) {
                throw new PlayerError(3003, new IOException("Input does not start with the #EXTM3U header"));
            }
            Playlist p = new Playlist(uri);
            String pending = null;
            long duration = 0L;
            URI key = null;
            String iv = null;
            for (String raw : lines) {
                String line = raw.trim();
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    pending = line;
                } else if (line.startsWith("#EXT-X-MEDIA:") && "AUDIO".equals(attr(line, "TYPE"))) {
                    FormatInfo f = new FormatInfo();
                    f.id = attr(line, "GROUP-ID") + ":" + attr(line, "NAME");
                    f.label = attr(line, "NAME");
                    f.language = attr(line, "LANGUAGE");
                    f.sampleMimeType = "audio/mp4a-latm";
                    p.audio.add(new MediaTrackGroup(1, f));
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    p.targetDurationMs = Long.parseLong(line.substring(22)) * 1000L;
                } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    p.sequence = Long.parseLong(line.substring(22));
                } else if (line.startsWith("#EXT-X-KEY:")) {
                    key = "AES-128".equals(attr(line, "METHOD")) ? uri.resolve(attr(line, "URI")) : null;
                    iv = attr(line, "IV");
                } else if (line.startsWith("#EXTINF:")) {
                    duration = (long) (Double.parseDouble(line.substring(8).split(",")[0]) * 1000.0);
                } else if (line.equals("#EXT-X-ENDLIST")) {
                    p.live = false;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    if (pending != null) {
                        FormatInfo f = new FormatInfo();
                        f.id = String.valueOf(p.variants.size());
                        f.bitrate = Integer.parseInt(attr(pending, "BANDWIDTH"));
                        f.codecs = attr(pending, "CODECS");
                        String resolution = attr(pending, "RESOLUTION");
                        if (resolution != null) {
                            f.width = Integer.parseInt(resolution.split("x")[0]);
                            f.height = Integer.parseInt(resolution.split("x")[1]);
                        }
                        f.sampleMimeType = "video/avc";
                        p.variants.add(new Variant(uri.resolve(line), f));
                        pending = null;
                    } else {
                        Segment segment = new Segment(uri.resolve(line), duration);
                        if (key != null) {
                            // Without an IV attribute the IV is the segment's media sequence number, as in Media3.
                            byte[] value = (iv != null ? new java.math.BigInteger(iv.substring(2), 16)
                                    : java.math.BigInteger.valueOf(p.sequence + p.segments.size())).toByteArray();
                            segment.key = key;
                            segment.iv = new byte[16];
                            int n = Math.min(value.length, 16);
                            System.arraycopy(value, value.length - n, segment.iv, 16 - n, n);
                        }
                        p.segments.add(segment);
                    }
                }
            }
            p.mediaOnly = p.variants.isEmpty();
            return p;
        }

        /** A progressive file of packed AAC (ADTS frames), as Media3's AdtsExtractor reads it: one segment, as long as its frames. */
        static Playlist adts(URI uri, byte[] data) {
            Playlist p = new Playlist(uri);
            long durationUs = 0L;
            for (int at = 0, length; (length = adtsLength(data, at)) > 7; at += length) {
                durationUs += 1024L * 1_000_000L / ADTS_RATES[(data[at + 2] >> 2) & 0xf];
            }
            p.segments.add(new Segment(uri, durationUs / 1000L));
            p.live = false;
            p.mediaOnly = true;
            return p;
        }

        /** A static DASH manifest as the app's parser read it: each video representation of the first period a variant, with its segments in every period. */
        static Playlist fromDash(URI uri, ParsedManifest manifest) throws PlayerError {
            Playlist p = new Playlist(uri);
            // Every manifest counts as finished here, even a dynamic one, which ExoPlayer's DASH
            // source plays live and refreshes.
            p.live = false;
            for (int period = 0; period < manifest.periods.size(); period++) {
                long periodMs = manifest.getPeriodDurationMs(period);
                int index = 0;
                for (Object group : manifest.getPeriod(period).adaptationGroups) {
                    // Only video adaptation sets give variants; audio and text sets are skipped,
                    // where ExoPlayer's DASH source plays them as well.
                    for (Object each : ((AdaptationGroup) group).type == 2 ? ((AdaptationGroup) group).adaptationSets : Collections.emptyList()) {
                        AdaptationSet representation = (AdaptationSet) each;
                        if (period == 0) {
                            FormatInfo f = new FormatInfo();
                            f.id = representation.format.id;
                            f.bitrate = representation.format.bitrate;
                            f.codecs = representation.format.codecs;
                            f.width = representation.format.width;
                            f.height = representation.format.height;
                            f.sampleMimeType = representation.format.sampleMimeType;
                            Variant variant = new Variant(uri, f);
                            variant.output = representation.format;
                            variant.media = new Playlist(uri);
                            variant.media.live = false;
                            p.variants.add(variant);
                        }
                        if (index < p.variants.size()) {
                            p.variants.get(index).media.addRepresentation(representation, periodMs);
                        }
                        index++;
                    }
                }
            }
            if (p.variants.isEmpty()) {
                throw new PlayerError(3003, new IOException("No video representation"));
            }
            return p;
        }

        /** One period of a representation: its one file, or its segments, the period shared evenly between them. */
        void addRepresentation(AdaptationSet representation, long periodMs) {
            String base = ((Descriptor) representation.descriptors.get(0)).url;
            SegmentIndex index = representation.getIndex();
            long count = index == null ? 1 : index.getSegmentCount(periodMs * 1000L);
            for (long n = 0; n < count; n++) {
                String url = index == null ? base : ManifestParsing.resolveUrl(base, index.getSegmentUrl(index.getFirstSegmentNum() + n).referenceUri);
                segments.add(new Segment(URI.create(url), periodMs * (n + 1) / count - periodMs * n / count));
            }
        }

        static String attr(String line, String name) {
            int at = line.indexOf(name + "=");
            while (at > 0 && line.charAt(at - 1) != ':' && line.charAt(at - 1) != ',') {
                at = line.indexOf(name + "=", at + 1);
            }
            if (at < 0) {
                return null;
            }
            int start = at + name.length() + 1;
            if (line.charAt(start) == '"') {
                return line.substring(start + 1, line.indexOf('"', start + 1));
            }
            int end = line.indexOf(',', start);
            return line.substring(start, end < 0 ? line.length() : end);
        }

        void append(Playlist fresh) {
            long end = sequence + segments.size();
            for (int i = 0; i < fresh.segments.size(); i++) {
                if (fresh.sequence + i >= end) {
                    segments.add(fresh.segments.get(i));
                }
            }
        }

        long durationMs() {
            return startOf(segments.size());
        }

        long startOf(int index) {
            long start = 0L;
            for (int i = 0; i < index && i < segments.size(); i++) {
                start += segments.get(i).durationMs;
            }
            return start;
        }

        int segmentAt(long positionMs) {
            int index = 0;
            while (index < segments.size() - 1 && startOf(index + 1) <= positionMs) {
                index++;
            }
            return index;
        }

        /** VOD starts at 0; live three target durations before the end, as HLS asks. */
        long defaultPositionMs() {
            return live ? Math.max(0L, durationMs() - 3L * targetDurationMs) : 0L;
        }
    }
}
