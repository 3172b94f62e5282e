/*
 * Runs as a coroutine body that prepares an AudioPlaybackSession for playback. It opens a byte
 * source for the request, hands it to YlFfmpegBridge.open, and picks the video and audio streams
 * to play. A watchdog coroutine runs only while the bridge is opening. The chosen video stream
 * must have a usable decode path before the audio sink is built and the session is published as
 * loading. Rejected streams are reported through ErrorReporter.raise and end the body with null,
 * and anything thrown propagates unchanged.
 */
package dev.beltezo.yl_player_android;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import unnamed.AudioSink;
import unnamed.AudioPlaybackSession;
import unnamed.BatchValues;
import unnamed.CodecInfoFlags;
import unnamed.CodecSupport;
import unnamed.AppFingerprintResult;
import unnamed.DecodePathSelector;
import unnamed.DrmErrorCode;
import unnamed.ErrorReporter;
import unnamed.FrameRenderFunction;
import unnamed.LoadParams;
import unnamed.ManagementInfo;
import unnamed.ManagementMode;
import unnamed.ManifestListener;
import unnamed.MediaClient;
import unnamed.MediaRequest;
import unnamed.NativeDecoder;
import unnamed.Options;
import unnamed.PlaybackStateEnum;
import unnamed.Listener;
import unnamed.OpenWatchdog;
import unnamed.StreamFormat;
import unnamed.RequestHeaders;
import unnamed.SourceKind;
import unnamed.StreamInfo;
import unnamed.StreamType;
import unnamed.Transport;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import okhttp3.HttpUrl;

public final class YlSourceLoader extends SuspendLambda implements Function2<Object, Object, Object> {
  public final AudioPlaybackSession session;

    public YlSourceLoader(AudioPlaybackSession session, Continuation continuation) {
    super(2, continuation);
        this.session = session;
    }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    // Builds a fresh loader through create and runs its body at once, returning unit.
    YlSourceLoader loader = (YlSourceLoader) this.create(scope, (Continuation) continuation);
    Unit unit = Unit.INSTANCE;
    loader.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    // Each run gets its own loader bound to the same session; the scope value is not kept.
    return new YlSourceLoader(session, continuation);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    try {
      // Rethrows if the coroutine was resumed with a failure, before any session state is touched.
      ResultKt.throwOnFailure(result);
      // Recorded first so that the start time covers opening the source and probing the streams.
      session.startTimeMs = SystemClock.elapsedRealtime();
      Context context = session.context;
      MediaRequest request = session.request;
      LoadParams params = session.config;
      Transport transport = session.transport;
      // The client keeps no use for a network-event listener.
      Listener callback = null;
      StreamFormat format = request.format;
      String uri = request.uri;
      SourceKind kind = request.sourceKind;

      // Open a byte source matching the request's scheme.
      YlNativeByteSource source;
      if (kind == SourceKind.FILE) {
        String path = Uri.parse(uri).getPath();
        // Uses the raw string as the path when the parsed URI yields none.
        File file = new File(path != null ? path : uri);
        FileChannel channel = new FileInputStream(file).getChannel();
        source = new YlFileByteSource(channel, null);
      } else if (kind == SourceKind.CONTENT) {
        // Opened read-only. A resolver that returns null instead of throwing is turned into an
        // IllegalStateException.
        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(Uri.parse(uri), "r");
        if (descriptor == null) {
          throw new IllegalStateException("Content source is unavailable");
        }
        FileChannel channel = new FileInputStream(descriptor.getFileDescriptor()).getChannel();
        source = new YlFileByteSource(channel, descriptor);
      } else {
        // HttpUrl.get throws IllegalArgumentException for a string that is not a valid http or
        // https URL.
        HttpUrl url = HttpUrl.get(uri);
        RequestHeaders headers = request.headers;
        Map requestHeaders = headers != null ? headers.headers : null;
        // Missing header maps become empty, so the manifest listener never receives null maps.
        Map emptyHeaders = java.util.Collections.emptyMap();
        if (requestHeaders == null) {
          requestHeaders = emptyHeaders;
        }
        Map segmentHeaders = headers != null ? headers.extraHeaders : null;
        if (segmentHeaders == null) {
          segmentHeaders = emptyHeaders;
        }
        boolean isHls;
        // An explicit HLS format wins; otherwise the path decides, ignoring case. For example,
        // /live/Index.M3U8 counts as HLS and /video.mp4 does not.
        if (format != StreamFormat.HLS) {
          String encodedPath = url.encodedPath().toLowerCase(Locale.ROOT);
          isHls = encodedPath.endsWith(".m3u8");
        } else {
          isHls = true;
        }
        ManifestListener manifest = new ManifestListener(url, requestHeaders, segmentHeaders, isHls);
        ManagementInfo managed = request.management;
        Options options;
        // Only managed requests get options (the client's 20 concurrent calls, and retries); all
        // other requests pass null options.
        if (managed != null && managed.mode == ManagementMode.MANAGED) {
          options = new Options(20, 3);
        } else {
          options = null;
        }
        MediaClient client = new MediaClient(manifest, options, callback, null, transport, 180);
        YlNativeByteSource inner;
        if (isHls) {
          inner = new YlHlsByteSource(uri, client, manifest);
        } else {
          inner = new YlHttpRangeByteSource(uri, client, manifest);
        }
        // Only network sources get this wrapper; file and content sources reach the decoder
        // directly.
        source = new YlFailureRecordingByteSource(inner);
      }

      // Launched before opening and cancelled in the finally block, so the watchdog never outlives
      // the open call, whether it returns or throws.
      Job job = BuildersKt.launch(session.eventScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenWatchdog(session, null, 23));
      NativeDecoder media;
      try {
        media = YlFfmpegBridge.open(source);
      } finally {
        job.cancel(null);
      }
      // Stored before stream selection, so the session keeps the decoder even when a later check
      // rejects the load.
      session.decoder = media;
      ArrayList<StreamInfo> streams = media.info.streams;
      BatchValues limits = params.videoLimits;

      // Video streams are narrowed by width, then height, then bitrate, and each limit is skipped
      // when it is null.
      ArrayList<StreamInfo> videoStreams = new ArrayList<>();
      int streamCount = streams.size();
      for (int index = 0; index < streamCount; index++) {
        StreamInfo stream = streams.get(index);
        if (stream.type == StreamType.VIDEO) {
          videoStreams.add(stream);
        }
      }

      ArrayList<StreamInfo> withinWidth = new ArrayList<>();
      int videoCount = videoStreams.size();
      for (int index = 0; index < videoCount; index++) {
        StreamInfo stream = videoStreams.get(index);
        Long maxWidth = limits.getMaxWidth();
        if (maxWidth != null && stream.width > maxWidth) {
          continue;
        }
        withinWidth.add(stream);
      }

      ArrayList<StreamInfo> withinHeight = new ArrayList<>();
      int widthCount = withinWidth.size();
      for (int index = 0; index < widthCount; index++) {
        StreamInfo stream = withinWidth.get(index);
        Long maxHeight = limits.getMaxHeight();
        if (maxHeight != null && stream.height > maxHeight) {
          continue;
        }
        withinHeight.add(stream);
      }

      ArrayList<StreamInfo> candidates = new ArrayList<>();
      int heightCount = withinHeight.size();
      for (int index = 0; index < heightCount; index++) {
        StreamInfo stream = withinHeight.get(index);
        Long maxBitrate = limits.getMaxBitrate();
        if (maxBitrate != null) {
          long bitrate = stream.bitrate;
          // A bitrate of zero or less counts as unknown and passes. For example, with a 5000000
          // limit, a stream with bitrate 0 stays in while one at 8000000 is dropped.
          if (bitrate > 0L && bitrate > maxBitrate) {
            continue;
          }
        }
        candidates.add(stream);
      }

      // Pick the first candidate with the largest pixel area.
      Iterator<StreamInfo> iterator = candidates.iterator();
      StreamInfo best;
      if (!iterator.hasNext()) {
        best = null;
      } else {
        best = iterator.next();
        if (iterator.hasNext()) {
          // Areas are computed as long so large sizes cannot overflow int. The strict comparison
          // keeps the earlier stream on ties, so the sequence 1280x720, 1920x800, 1920x800 picks
          // the second stream.
          long bestArea = (long) best.width * best.height;
          do {
            StreamInfo candidate = iterator.next();
            long area = (long) candidate.width * candidate.height;
            if (bestArea < area) {
              best = candidate;
              bestArea = area;
            }
          } while (iterator.hasNext());
        }
      }
      StreamInfo video = best;
      if (video == null) {
        // No stream fits the limits: fall back to the first video stream.
        for (int index = 0; index < streamCount; index++) {
          StreamInfo stream = streams.get(index);
          if (stream.type == StreamType.VIDEO) {
            video = stream;
            break;
          }
        }
      }
      session.videoStream = video;

      StreamInfo audio = null;
      // Takes the first audio stream with a supported codec; unsupported audio streams are skipped
      // rather than failing the load.
      for (int index = 0; index < streamCount; index++) {
        StreamInfo stream = streams.get(index);
        if (stream.type == StreamType.AUDIO && AudioPlaybackSession.SUPPORTED_AUDIO_CODECS.contains(stream.codec)) {
          audio = stream;
          break;
        }
      }
      session.audioStream = audio;
      // -1 marks that no audio stream is selected.
      session.selectedAudioIndex = audio != null ? audio.index : -1;

      StreamInfo selectedVideo = session.videoStream;
      // Decode checks run only when there is a video stream; audio-only media skip them.
      if (selectedVideo != null) {
        session.formatName = (String) ((kotlin.jvm.functions.Function1) session.decoderOptions).invoke(selectedVideo);
        AppFingerprintResult admission = (AppFingerprintResult) session.lazyResource.getValue();
        // A reference to admission.isAdmitted(stream).
        kotlin.jvm.functions.Function1<StreamInfo, Boolean> isAdmitted = admission::isAdmitted;
        FrameRenderFunction fallback = new FrameRenderFunction(session, 2);
        CodecSupport decodePath = new DecodePathSelector(isAdmitted, 25, fallback).select(selectedVideo);
        // The decode path is saved on the session before it is judged, so it stays visible even
        // when loading stops here.
        session.supportState = decodePath;
        // When hardware decoding is required, any path other than HARDWARE stops the load, even
        // one that is otherwise supported.
        if (session.decoderPreference == CodecInfoFlags.HARDWARE_REQUIRED && decodePath != CodecSupport.HARDWARE) {
          ErrorReporter.raise(DrmErrorCode.DECODER_UNAVAILABLE, null);
          return null;
        }
        if (decodePath == CodecSupport.UNSUPPORTED) {
          ErrorReporter.raise(DrmErrorCode.DECODER_UNAVAILABLE, null);
          return null;
        }
      }
      // Fails only when neither a video stream nor a supported audio stream was found; audio-only
      // and video-only media continue.
      if (session.videoStream == null && session.audioStream == null) {
        ErrorReporter.raise(DrmErrorCode.DECODER_UNSUPPORTED, null);
        return null;
      }
      StreamInfo selectedAudio = session.audioStream;
      // Only media with a selected audio stream get an audio sink; video-only playback leaves it
      // unset.
      if (selectedAudio != null) {
        session.audioSink = new AudioSink(media, selectedAudio);
      }
      session.publishInfo(PlaybackStateEnum.LOADING, false);
      return Unit.INSTANCE;
    } catch (Throwable thrown) {
      // Every failure, including a checked IOException from opening files or descriptors, leaves
      // invokeSuspend unchanged instead of being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so any Throwable is thrown as it is; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
