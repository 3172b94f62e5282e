/*
 * Bundles many small adapters into one class: the integer type picks a role, and target holds the
 * object that role works on. Each method casts target to the type it expects and forwards to it or
 * updates it, so only the methods that match the constructor used will run without a
 * ClassCastException. The roles include writing RTMP chunks, checking whether a media source can
 * be played, dispatching Flutter platform, platform-view and sensitive-content channel calls,
 * tracking text-input editing state, keeping a capped list of rollout assignments, writing
 * protobuf fields, queueing MediaCodec buffers, and handling steering-manifest load callbacks.
 * nextAction is a lifecycle state machine that replaces target with a new PlaybackState on each
 * accepted event.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every callback interface its roles need; any interface method works only on an
 * instance whose target holds the matching object.
 */
public final class PluginHandler
  implements CallHandler, SignalSink, ValueProvider, LoadCallback, RendererHost, InstallCallback, RemoteInvocation,
    BufferQueue, TaskListener {
  /**
   * Fixed at construction; the constructors, onMethodCall and toString branch on it, while the
   * other methods ignore it and rely on the type of target.
   */
  public final int type;
  /**
   * Not final because nextAction swaps in a new PlaybackState on most transitions, and some
   * constructors leave it null for later assignment.
   */
  public Object target;

  /**
   * Picks an empty container for target by type: 20 an IdentityHashMap, 22 a LinkedHashMap, 28 a
   * PendingTaskImpl, 29 a HashMap, and any other value an ArrayList, which is the list
   * setAssignments and getAssignments rely on.
   */
  public PluginHandler(int type) {
    this.type = type;
    switch (type) {
      case 20:
        this.target = new IdentityHashMap<>();
        return;
      case 22:
        this.target = new LinkedHashMap<>();
        return;
      case 28:
        this.target = new PendingTaskImpl();
        return;
      case 29:
        this.target = new HashMap<>();
        return;
      default:
        this.target = new ArrayList<>();
        return;
    }
  }

  /**
   * Leaves target null, so for type 0 getValue throws and toString reports "value not initialized
   * yet" until target is set.
   */
  public PluginHandler(int type, boolean flag) {
    this.type = type;
  }

  /**
   * Links the output back to this handler through output.wrapper, so the ProtoOutput and
   * writeLengthDelimited, which hands this to schema.writeTo, refer to each other.
   */
  public PluginHandler(ProtoOutput output) {
    this.type = 27;
    this.target = output;
    output.wrapper = this;
  }

  /**
   * checkSupport reads its codec list and codec support levels from this item.
   */
  public PluginHandler(ConfiguredMediaItem configuredMediaItem) {
    this.type = 24;
    this.target = configuredMediaItem;
  }

  public PluginHandler(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  /**
   * Registers a channel handler instead of setting target: type 12 binds "flutter/spellcheck" with
   * the default codec, and every other type binds "flutter/scribe"; in both cases the
   * ChannelCallHandler gets this handler as its delegate.
   */
  public PluginHandler(MessageBus bus, int type) {
    this.type = type;
    switch (type) {
      case 12: {
        ChannelCallHandler handler = new ChannelCallHandler(10, this);
        new ChannelHandle(bus, "flutter/spellcheck", CodecRegistry.DEFAULT_CODEC, null).setHandler(handler);
        return;
      }
      default: {
        ChannelCallHandler handler = new ChannelCallHandler(6, this);
        new ChannelHandle(bus, "flutter/scribe", CodecHolder.INSTANCE, null).setHandler(handler);
        return;
      }
    }
  }

  // Writes one message as RTMP chunks of at most 128 payload bytes each.
  public static void writeFrame(PluginHandler handler, Frame message) {
    // Message type ids up to 6 go on chunk stream 2 and all others on chunk stream 3, so a message
    // with type 20 is sent on stream 3.
    int typeId = message.type;
    int chunkStreamId;
    if (typeId <= 6) {
      chunkStreamId = 2;
    } else {
      chunkStreamId = 3;
    }
    // The target must be the FlowControl stream; every byte of the frame, headers included, goes
    // through it.
    FlowControl output = (FlowControl) handler.target;
    long timestamp = message.timestamp;
    byte[] payload = message.payload;
    // throwTooLarge is expected to throw. If it returns, throw null raises a NullPointerException,
    // so an oversized payload is never written.
    if (payload.length > 65536) {
      FrameUtil.throwTooLarge();
      throw null;
    }
    // The header's timestamp field is 24 bits wide, so any timestamp at or above 16777215 puts
    // that maximum in the field and the full value is written afterwards as 32 bits. For example,
    // 20000000 gives 16777215 in the header plus an extra 32-bit field.
    boolean hasExtendedPayload = timestamp >= 16777215L;
    // The first byte is the bare chunk stream id with both top bits clear, which marks a full
    // message header (timestamp, length, type, stream id) after it.
    output.write(chunkStreamId);
    FrameUtil.writeUInt24(output, hasExtendedPayload ? 16777215 : (int) timestamp);
    FrameUtil.writeUInt24(output, payload.length);
    output.write(typeId);
    // Shifts of 0, 8, 16 and 24 send the stream id low byte first, unlike the big-endian timestamp
    // and length fields.
    for (int i = 0; i < 4; i++) {
      output.write(message.streamId >>> i * 8);
    }
    if (hasExtendedPayload) {
      FrameUtil.writeUInt32(output, timestamp);
    }
    int size;
    // Splits the payload into chunks of at most 128 bytes. A 300-byte payload becomes chunks of
    // 128, 128 and 44 bytes. The second and third chunks each start with the one-byte header
    // chunkStreamId | 0xC0, which carries no message header, and repeat the 32-bit timestamp when
    // it is extended.
    for (int offset = 0; offset < payload.length; offset += size) {
      if (offset > 0) {
        output.write(chunkStreamId | 0xC0);
        if (hasExtendedPayload) {
          FrameUtil.writeUInt32(output, timestamp);
        }
      }
      size = Math.min(128, payload.length - offset);
      output.write(payload, offset, size);
    }
    // Flushes once, after the whole message, so a frame is handed on complete and not chunk by
    // chunk.
    output.flush();
  }

  /**
   * Runs the checks in a fixed order: request validation, the source check for the source type,
   * start position, headers and buffering; only then are settings and warnings built. The first
   * failure returns an INCOMPATIBLE result, and passing all of them gives COMPATIBLE or
   * REQUIRES_INSPECTION.
   */
  public static SupportResult checkSupport(PluginHandler handler, MediaRequest request, LoadParams params,
      CodecInfoFlags decoderMode) {
    ConfiguredMediaItem codecs = (ConfiguredMediaItem) handler.target;
    DrmConfig drm = request.drm;
    RequestHeaders headers = request.headers;
    ByteArrayUtils sourceType = request.sourceType;
    String uriString = request.uri;
    SampleEvent bufferMode = params.buffering.mode;
    // A DrmException from validation is turned straight into an incompatible result carrying the
    // exception's code.
    try {
      RequestValidator.validate(request, params);
    } catch (DrmException drmException) {
      return incompatible(drmException.code);
    }
    Object parsed;
    // A string that will not parse becomes a Failure, which leaves uri null below; every later uri
    // access is null-guarded, so a bad URI counts as having no scheme.
    try {
      parsed = new URI(uriString);
    } catch (Throwable throwable) {
      parsed = new Failure(throwable);
    }
    URI uri = (URI) (parsed instanceof Failure ? null : parsed);
    int ordinal = sourceType.ordinal();
    DrmErrorCode invalidSource = DrmErrorCode.INVALID_SOURCE;
    boolean validSource = false;
    if (ordinal == 0) {
      if (FrameUtil.areEqual(uri != null ? uri.getScheme() : null, "file")) {
        String path = uri.getPath();
        if (path != null && !StringsKt.isBlank(path)) {
          validSource = true;
        }
      }
      if (!validSource) {
        validSource = (uri != null ? uri.getScheme() : null) == null && StringsKt.startsWith(uriString, '/', false);
      }
    } else if (ordinal == 1) {
      if (sourceType == ByteArrayUtils.NETWORK) {
        Set set = SetsKt.setOf(new String[] { "rtmp", "rtmps" });
        String prefix = StringsKt.substringBefore(uriString, ':', uriString).toLowerCase(Locale.ROOT);
        if (set.contains(prefix)) {
          validSource = true;
        }
      }
      // Otherwise an http or https URI needs a non-blank host and no user info, and UrlParser must
      // also parse the string; an IllegalArgumentException there rejects the source.
      if (!validSource) {
        Collection collection = CollectionsKt.listOf(new String[] { "http", "https" });
        String scheme;
        String lowerScheme;
        if (uri != null && (scheme = uri.getScheme()) != null) {
          lowerScheme = scheme.toLowerCase(Locale.ROOT);
        } else {
          lowerScheme = null;
        }
        if (collection.contains(lowerScheme)) {
          String host = uri != null ? uri.getHost() : null;
          if (host != null && !StringsKt.isBlank(host) && (uri != null ? uri.getUserInfo() : null) == null) {
            ParsedUrl parsedUrl;
            try {
              UrlParser urlParser = new UrlParser();
              urlParser.parse(null, uriString);
              parsedUrl = urlParser.build();
            } catch (IllegalArgumentException illegalArgumentException) {
              parsedUrl = null;
            }
            validSource = parsedUrl != null;
          }
        }
      }
    } else if (ordinal == 2) {
      if (FrameUtil.areEqual(uri != null ? uri.getScheme() : null, "content")) {
        String authority = uri.getAuthority();
        if (authority != null && !StringsKt.isBlank(authority)) {
          String path = uri.getPath();
          validSource = path != null && !StringsKt.isBlank(path);
        }
      }
    } else {
      // Any other source type ordinal is treated as impossible and throws.
      throw new MissingBranchException(7, (byte) 0);
    }
    // Even a valid source fails if the string is blank or the start position is negative; a null
    // start position counts as 0.
    if (validSource && !StringsKt.isBlank(uriString)) {
      Long startPosition = params.startPosition;
      if ((startPosition != null ? startPosition.longValue() : 0L) >= 0L) {
        Object builtHeaders;
        // Adds headers and then extraHeaders to the builder in that order. Any Throwable while
        // adding or building, for example a header name the builder refuses, makes the source
        // INVALID_SOURCE and not a crash.
        try {
          HeaderListBuilder headerBuilder = new HeaderListBuilder(21);
          if (headers != null) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.headers.entrySet()) {
              headerBuilder.add((String) entry.getKey(), (String) entry.getValue());
            }
          }
          if (headers != null) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.extraHeaders.entrySet()) {
              headerBuilder.add((String) entry.getKey(), (String) entry.getValue());
            }
          }
          builtHeaders = headerBuilder.build();
        } catch (Throwable throwable) {
          builtHeaders = new Failure(throwable);
        }
        if (builtHeaders instanceof Failure) {
          return incompatible(invalidSource);
        }
        // BOUNDED buffering is rejected only after the source and headers have passed, so a bad
        // source always reports INVALID_SOURCE first.
        if (bufferMode == SampleEvent.BOUNDED) {
          return incompatible(DrmErrorCode.UNSUPPORTED_BUFFERING);
        }
        Transport transport = request.transport;
        boolean knownContainer;
        // With automatic detection, the extension is the text after the last '.' of the lowercased
        // path. "/v/Clip.MP4" gives "mp4", which is known, while "/live/stream" has no dot, so the
        // whole path is compared and does not match. Explicit detection always counts as a known
        // container.
        if (request.detection == ContainerDetection.AUTOMATIC) {
          Collection collection = CollectionsKt.listOf(new String[] {
                "mp4", "m4v", "mov", "mkv", "webm", "m3u8", "mpd", "ts", "mpg", "mpeg",
                "flv", "avi", "mp3", "aac", "wav", "flac", "ogg", "m4a" });
          String path;
          String extension;
          if (uri != null && (path = uri.getPath()) != null) {
            String lowerPath = path.toLowerCase(Locale.ROOT);
            extension = StringsKt.substringAfterLast(lowerPath, '.', lowerPath);
          } else {
            extension = null;
          }
          knownContainer = collection.contains(extension);
        } else {
          knownContainer = true;
        }
        boolean hardwareRequired = decoderMode == CodecInfoFlags.HARDWARE_REQUIRED;
        // Inspection is needed unless all three hold: the container is known, hardware is not
        // required, and there is no DRM. A known mp4 with HARDWARE_PREFERRED and no DRM is still
        // COMPATIBLE, but gets the decoder.modeUnknown warning.
        boolean needsInspection = !(knownContainer && !hardwareRequired && drm == null);
        // Warnings are added in a fixed order (DRM, source, decoder, codec) and then sealed by
        // CoroutineOps.seal into the result's warnings.
        AmfValues warningValues = new AmfValues(10);
        if (drm != null) {
          warningValues.add("drm.secureOutputUnknown");
          warningValues.add("drm.secureDecoderUnknown");
          warningValues.add("drm.protectionUnknown");
          warningValues.add("drm.keysRequireInspection");
        }
        if (!knownContainer) {
          warningValues.add("source.requiresInspection");
        }
        if (decoderMode == CodecInfoFlags.HARDWARE_PREFERRED || hardwareRequired) {
          warningValues.add("decoder.modeUnknown");
        }
        // With hardware required, the loop stops at the first codec whose support is HARDWARE; an
        // empty codec list, or one with no such codec, adds codec.requiresInspection.
        if (hardwareRequired) {
          List list = codecs.codecs;
          boolean hasHardwareCodec = false;
          if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
              if (codecs.supportOf(((CodecDescriptor) iterator.next()).name) == CodecSupport.HARDWARE) {
                hasHardwareCodec = true;
                break;
              }
            }
          }
          if (!hasHardwareCodec) {
            warningValues.add("codec.requiresInspection");
          }
        }
        AmfValues warnings = CoroutineOps.seal(warningValues);
        AmfValues settingValues = new AmfValues(10);
        // Only network sources get a network setting: "network.managed" when the transport stack
        // is MANAGED, and "network.platformDefault" otherwise, including when transport is null.
        if (sourceType == ByteArrayUtils.NETWORK) {
          settingValues.add((transport != null ? transport.stack : null) == NetworkStack.MANAGED
              ? "network.managed" : "network.platformDefault");
        }
        // Buffer mode ordinal 1 maps to "buffer.lowLatency", 2 to "buffer.smoothPlayback", and
        // every other ordinal to "buffer.automatic".
        int bufferOrdinal = bufferMode.ordinal();
        settingValues.add(bufferOrdinal != 1 ? bufferOrdinal != 2 ? "buffer.automatic" : "buffer.smoothPlayback"
            : "buffer.lowLatency");
        // Decoder ordinal 0 adds "decoder.systemDefault" and 1 adds "decoder.hardwarePreferred".
        // Ordinal 2 adds "decoder.hardwareRequired" only when decoderMode is HARDWARE_REQUIRED,
        // and any other ordinal throws.
        int decoderOrdinal = decoderMode.ordinal();
        if (decoderOrdinal != 0) {
          if (decoderOrdinal != 1) {
            if (decoderOrdinal != 2) {
              throw new MissingBranchException(7, (byte) 0);
            }
            if (hardwareRequired) {
              settingValues.add("decoder.hardwareRequired");
            }
          } else {
            settingValues.add("decoder.hardwarePreferred");
          }
        } else {
          settingValues.add("decoder.systemDefault");
        }
        AmfValues settings = CoroutineOps.seal(settingValues);
        // A passing result never carries error details; only incompatible fills that slot.
        return new SupportResult(needsInspection ? SupportStatus.REQUIRES_INSPECTION : SupportStatus.COMPATIBLE,
            PlayerBackend.MEDIA3, settings, warnings, null);
      }
    }
    // Reached when the source check failed, the string is blank or the start position is negative.
    return incompatible(invalidSource);
  }

  /**
   * Wraps the code in a DrmException, classifies it to get domain, code, message and retryable
   * flag, adds a formatted description with source COMMAND, and returns INCOMPATIBLE with empty
   * settings and warnings.
   */
  public static final SupportResult incompatible(DrmErrorCode drmErrorCode) {
    CompositeDelegate formatter = new CompositeDelegate(25);
    DrmException drmException = new DrmException(drmErrorCode, null);
    ErrorInfo info = ErrorClassifier.classify(drmException);
    ErrorDomain domain = info.category.domain;
    String code = info.code;
    String message = info.message;
    boolean retryable = info.retryable;
    String description = formatter.describe(drmException, null);
    ErrorSource source = ErrorSource.COMMAND;
    ErrorDetails details = new ErrorDetails(domain, code, message, retryable, source, description);
    return new SupportResult(SupportStatus.INCOMPATIBLE, PlayerBackend.MEDIA3, EmptyTags.INSTANCE, EmptyTags.INSTANCE,
        details);
  }

  /**
   * Routes platform-view channel calls to the handler held by the Limiter target. With no handler
   * it returns without replying at all. Each known method replies success, or replies error
   * "error" with the stack trace when the handler throws IllegalStateException; bad argument casts
   * are not caught here.
   */
  private void handlePlatformViewsCall(MethodInvocation call, ReplyCallback result) {
    Limiter limiter = (Limiter) this.target;
    io.flutter.plugin.platform.PlatformViewsChannelHandler viewsHandler = (io.flutter.plugin.platform.PlatformViewsChannelHandler) limiter.handler;
    if (viewsHandler == null)
      return;
    String method = (String) call.method;
    Object arguments = call.arguments;
    switch (method) {
      // "create" takes one of three paths: direct creation when surface control is enabled, hybrid
      // composition when "hybrid" is true, and otherwise a texture layer that may fall back to
      // hybrid.
      case "create": {
        Map map = (Map) arguments;
        boolean hybrid = map.containsKey("hybrid") && ((Boolean) map.get("hybrid")).booleanValue();
        ByteBuffer byteBuffer;
        if (map.containsKey("params")) {
          byteBuffer = ByteBuffer.wrap((byte[]) map.get("params"));
        } else {
          byteBuffer = null;
        }
        try {
          FlutterJNI flutterJNI = viewsHandler.engine.jni;
          // In the surface-control path the view is built by the factory registered for viewType;
          // an unknown type or a null view throws IllegalStateException, which the catch below
          // turns into an error reply.
          if (flutterJNI == null ? false : flutterJNI.IsSurfaceControlEnabled()) {
            int id = (Integer) map.get("id");
            String viewType = (String) map.get("viewType");
            int direction = (Integer) map.get("direction");
            ViewHost host = (ViewHost) viewsHandler.views.host;
            PlatformViewFactory factory = (PlatformViewFactory) ((HashMap) host.registry.factories).get(viewType);
            if (factory == null)
              throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
            Object creationArgs = byteBuffer != null ? ParamsCodec.INSTANCE.decode(byteBuffer) : null;
            PlatformViewInstance platformView = factory.create(host.context, id, creationArgs);
            View view = platformView.getView();
            if (view == null)
              throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
            view.setLayoutDirection(direction);
            host.views.put(id, platformView);
            result.success(null);
            break;
          }
          // The hybrid path sends zero position and size; the controller checks that its host is
          // attached both before and after createView.
          if (hybrid) {
            int id = (Integer) map.get("id");
            String viewType = (String) map.get("viewType");
            int direction = (Integer) map.get("direction");
            ViewCreationRequest request = new ViewCreationRequest(id, viewType, 0.0D, 0.0D, 0.0D, 0.0D, direction, 3,
                byteBuffer);
            io.flutter.plugin.platform.PlatformViewsController controller = viewsHandler.creator.controller;
            io.flutter.plugin.platform.PlatformViewsController.validateDirection(request);
            controller.checkHostAttached();
            controller.createView(request, false);
            controller.checkHostAttached();
            result.success(null);
            break;
          }
          // Texture-layer creation treats top and left as optional, defaulting to 0, while width,
          // height, id, viewType and direction must be present.
          boolean hybridFallback = map.containsKey("hybridFallback") && (Boolean) map.get("hybridFallback");
          int id = (Integer) map.get("id");
          String viewType = (String) map.get("viewType");
          double top = map.containsKey("top") ? ((Double) map.get("top")).doubleValue() : 0.0D;
          double left = map.containsKey("left") ? ((Double) map.get("left")).doubleValue() : 0.0D;
          double width = (Double) map.get("width");
          double height = (Double) map.get("height");
          int direction = (Integer) map.get("direction");
          ViewCreationRequest request = new ViewCreationRequest(id, viewType, top, left, width, height, direction,
              hybridFallback ? 2 : 1, byteBuffer);
          long textureId = viewsHandler.creator.createForTextureLayer(request);
          // A texture id of -2 means the creator fell back to hybrid mode. That is allowed only
          // when hybridFallback was requested and is answered with null; otherwise an
          // AssertionError is thrown, which the IllegalStateException catch does not handle.
          if (textureId == -2L) {
            if (!hybridFallback)
              throw new AssertionError("Platform view attempted to fall back to hybrid mode when not requested.");
            result.success(null);
            break;
          }
          result.success(textureId);
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      case "offset": {
        Map map = (Map) arguments;
        try {
          viewsHandler.offset((Integer) map.get("id"), (Double) map.get("top"), (Double) map.get("left"));
          result.success(null);
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      // The reply for a successful resize comes later through ResizeReply; this method replies
      // itself only when resize throws.
      case "resize": {
        Map map = (Map) arguments;
        ResizeRequest resizeRequest = new ResizeRequest((Integer) map.get("id"), (Double) map.get("width"),
            (Double) map.get("height"));
        try {
          viewsHandler.resize(resizeRequest, new ResizeReply(result));
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      case "clearFocus": {
        // Unlike the other calls, clearFocus receives the bare view id as its argument and not a
        // map.
        int id = (Integer) arguments;
        try {
          viewsHandler.clearFocus(id);
          result.success(null);
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      case "synchronizeToNativeViewHierarchy": {
        boolean synchronize = (Boolean) arguments;
        try {
          viewsHandler.creator.controller.synchronizeToNativeViewHierarchy = synchronize;
          result.success(null);
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      // The touch event is a positional list of 16 values: indices 9 and 10 are narrowed from
      // double to float, and index 15 is read as a long from any Number.
      case "touch": {
        List list = (List) arguments;
        TouchEvent touchEvent = new TouchEvent((Integer) list.get(0), (Number) list.get(1), (Number) list.get(2),
            (Integer) list.get(3), (Integer) list.get(4), list.get(5), list.get(6),
            (Integer) list.get(7), (Integer) list.get(8),
            (float) ((Double) list.get(9)).doubleValue(),
            (float) ((Double) list.get(10)).doubleValue(), (Integer) list.get(11),
            (Integer) list.get(12), (Integer) list.get(13), (Integer) list.get(14),
            ((Number) list.get(15)).longValue());
        try {
          viewsHandler.onTouch(touchEvent);
          result.success(null);
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      case "rejectGesture": {
        Map map = (Map) arguments;
        int id = (Integer) map.get("id");
        Number number = (Number) map.get("gestureId");
        // A missing gestureId is sent as 0.
        long gestureId = number != null ? number.longValue() : 0L;
        try {
          viewsHandler.rejectGesture(gestureId, id);
          result.success(null);
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      case "setDirection": {
        Map map = (Map) arguments;
        int id = (Integer) map.get("id");
        int direction = (Integer) map.get("direction");
        try {
          viewsHandler.setDirection(id, direction);
          result.success(null);
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      case "dispose": {
        int id = (Integer) ((Map) arguments).get("id");
        try {
          // A view the engine knows was made in the surface-control path and is disposed through
          // views; every other id goes to the creator.
          if (viewsHandler.engine.getPlatformView(id) != null) {
            viewsHandler.views.dispose(id);
          } else {
            viewsHandler.creator.dispose(id);
          }
          result.success(null);
        } catch (IllegalStateException illegalStateException) {
          result.error("error", Log.getStackTraceString(illegalStateException), null);
        }
        break;
      }
      default:
        result.notImplemented();
        return;
    }
  }

  /**
   * Decides whether the input method must restart before it stores the new state. A restart is
   * triggered only when the previous state had a non-empty composing region and the new region
   * differs in length or in any character. Previous "hel" at [0,3) against a new [0,3) with the
   * same letters keeps the connection, while a new [0,4) restarts it.
   */
  public void updateEditingState(EditingSnapshot state) {
    io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) this.target;
    View view = plugin.view;
    if (!plugin.restartInputPending) {
      EditingSnapshot previous = plugin.lastState;
      if (previous != null) {
        int composingStart = previous.composingStart;
        if (composingStart >= 0) {
          int composingEnd = previous.composingEnd;
          if (composingEnd > composingStart) {
            int length = composingEnd - composingStart;
            int newEnd = state.composingEnd;
            int newStart = state.composingStart;
            // The input method is restarted when the composing region changed.
            boolean changed = true;
            if (length == newEnd - newStart) {
              int i = 0;
              while (true) {
                if (i >= length) {
                  changed = false;
                  break;
                }
                if (previous.text.charAt(i + composingStart) != state.text.charAt(i + newStart)) {
                  break;
                }
                i++;
              }
            }
            plugin.restartInputPending = changed;
          }
        }
      }
    }
    // The new state is stored and pushed into the editable before restartInput, so the restarted
    // connection reads the current text; the pending flag is then cleared for the next update.
    plugin.lastState = state;
    plugin.editable.setState(state);
    if (plugin.restartInputPending) {
      plugin.inputMethodManager.restartInput(view);
      plugin.restartInputPending = false;
    }
  }

  /**
   * Replaces the list and keeps at most the first 128 entries; for 130 entries it logs that 2 were
   * ignored. It shares this object's lock with getAssignments, so a reader never sees the list
   * between clear and addAll.
   */
  public synchronized boolean setAssignments(List list) {
    ((ArrayList) this.target).clear();
    if (list.size() > 128) {
      Log.w("FirebaseCrashlytics", "Ignored " + (list.size() - 128) + " entries when adding rollout assignments. Maximum allowable: 128",
          null);
      // subList is only a view of the caller's list; addAll copies those 128 references into
      // target.
      List limited = list.subList(0, 128);
      return ((ArrayList) this.target).addAll(limited);
    }
    return ((ArrayList) this.target).addAll(list);
  }

  /**
   * Writes the field as wire type 2: the tag, then the message size as a varint, then the message
   * body. The size comes from serializedSize before any body bytes are written, so the schema must
   * report the same size it then writes.
   */
  public void writeLengthDelimited(int fieldNumber, Object value, WriteSchema schema) throws IOException {
    ProtoOutput output = (ProtoOutput) this.target;
    LiteMessage message = (LiteMessage) value;
    output.writeTag(fieldNumber, 2);
    output.writeUInt32(message.serializedSize(schema));
    schema.writeTo(message, this);
  }

  @Override
  public void onSignal(int value) {
    ((SignalRelay) this.target).onSignal(value);
  }

  /**
   * Builds the request parcel (interface token, then 0 for a null request, or 1 followed by the
   * request's fields) and sends transaction 1 with flag 1, IBinder's FLAG_ONEWAY, so there is no
   * reply parcel. The parcel is recycled even if transact throws, and the task is completed with
   * null once the call is sent.
   */
  @Override
  public void accept(Object client, Object completion) {
    try {
      ApiClient apiClient = (ServiceClient) client;
      TaskSource taskSource = (TaskSource) completion;
      BinderProxy service = (ServiceProxy) apiClient.getService();
      ParcelableRequest request = (ParcelableRequest) this.target;
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(service.descriptor);
      if (request == null) {
        parcel.writeInt(0);
      } else {
        parcel.writeInt(1);
        request.writeToParcel(parcel, 0);
      }
      try {
        service.remote.transact(1, parcel, null, 1);
      } finally {
        parcel.recycle();
      }
      taskSource.setResult(null);
    } catch (Throwable throwable) {
      // rethrow passes any Throwable, checked ones included, through unchanged, and the task
      // source is not completed on that path.
      throw rethrow(throwable);
    }
  }

  @Override
  public void setParameters(Bundle bundle) {
    ((MediaCodec) this.target).setParameters(bundle);
  }

  @Override
  public void queueSecureInputBuffer(int index, CryptoData cryptoData, long presentationTimeUs, int flags) {
    ((MediaCodec) this.target).queueSecureInputBuffer(index, 0, cryptoData.frameworkInfo, presentationTimeUs, flags);
  }

  @Override
  public void onEnd() {
    ((SignalRelay) this.target).onEnd();
  }

  @Override
  public void queueInputBuffer(int index, int size, long presentationTimeUs, int flags) {
    ((MediaCodec) this.target).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
  }

  /**
   * Hides the view by setting alpha to 0 and drops the display listener before clearing the
   * renderer, so the old renderer does not report to this view again.
   */
  @Override
  public void detachRenderer() {
    RenderView renderView = (RenderView) this.target;
    renderView.view.setAlpha(0.0F);
    io.flutter.embedding.engine.renderer.FlutterRenderer renderer = renderView.renderer;
    if (renderer != null) {
      renderer.removeIsDisplayingFlutterUiListener(renderView.displayListener);
    }
    renderView.renderer = null;
  }

  @Override
  public void flush() {}

  /**
   * Resumes the continuation in one of three ways: with a Failure when the task failed, by
   * cancelling when the task was cancelled, or with the task result. Reading the cancel flag
   * requires the task to be a PendingTaskImpl.
   */
  @Override
  public void onComplete(PendingTask task) {
    Exception exception = task.getException();
    if (exception == null) {
      boolean canceled = ((PendingTaskImpl) task).canceled;
      PendingContinuation continuation = (PendingContinuation) this.target;
      if (canceled) {
        continuation.cancel(null);
        return;
      }
      continuation.resumeWith(task.getResult());
      return;
    }
    ((PendingContinuation) this.target).resumeWith(new Failure(exception));
  }

  /**
   * Each call asks the wrapped provider for a fresh value and wraps it in a new InstanceWrapper.
   */
  @Override
  public Object get() {
    ProvidedInstance instance = (ProvidedInstance) ((ValueProvider) this.target).get();
    return new InstanceWrapper(instance);
  }

  /**
   * Ignored while the tracker is inactive; otherwise it reports the cancellation with the same
   * constant 8 that the other load callbacks pass.
   */
  @Override
  public void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
    ManifestLoad load = (ManifestLoad) loadable;
    SteeringTracker tracker = (SteeringTracker) this.target;
    if (!tracker.active)
      return;
    LoadInfo loadInfo = SteeringTracker.eventInfo(load, elapsedRealtimeMs, loadDurationMs);
    EventDispatcher events = tracker.events;
    events.loadCanceled(loadInfo, 8);
  }

  @Override
  public void waitUntilIdle() {}

  @Override
  public void onLoadStarted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount) {
    ManifestLoad load = (ManifestLoad) loadable;
    SteeringTracker tracker = (SteeringTracker) this.target;
    if (!tracker.active)
      return;
    LoadInfo loadInfo = SteeringTracker.eventInfo(load, elapsedRealtimeMs, loadDurationMs);
    EventDispatcher events = tracker.events;
    events.loadStarted(loadInfo, 8, retryCount);
  }

  /**
   * Registers the display listener again without restoring alpha; the view stays hidden until the
   * renderer reports that it is displaying.
   */
  @Override
  public void resumeRenderer() {
    RenderView renderView = (RenderView) this.target;
    io.flutter.embedding.engine.renderer.FlutterRenderer renderer = renderView.renderer;
    if (renderer != null) {
      renderer.addIsDisplayingFlutterUiListener(renderView.displayListener);
    }
  }

  @Override
  public void onProfileCompressed() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  /**
   * Detaches the listener from the previous renderer but does not attach it to the new one;
   * resumeRenderer has to run afterwards for the new renderer to report display changes.
   */
  @Override
  public void attachRenderer(io.flutter.embedding.engine.renderer.FlutterRenderer renderer) {
    RenderView renderView = (RenderView) this.target;
    io.flutter.embedding.engine.renderer.FlutterRenderer previous = renderView.renderer;
    if (previous != null) {
      previous.removeIsDisplayingFlutterUiListener(renderView.displayListener);
    }
    renderView.renderer = renderer;
  }

  /**
   * Maps the result codes to their names; any other code, 9 included, logs an empty string. Codes
   * 6, 7 and 8 are logged as errors with data cast to Throwable, so data must be a Throwable or
   * null for them. The code is always forwarded to the receiver.
   */
  @Override
  public void onResult(int code, Object data) {
    String name;
    switch (code) {
      case 1:
        name = "RESULT_INSTALL_SUCCESS";
        break;
      case 2:
        name = "RESULT_ALREADY_INSTALLED";
        break;
      case 3:
        name = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case 4:
        name = "RESULT_NOT_WRITABLE";
        break;
      case 5:
        name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case 6:
        name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case 7:
        name = "RESULT_IO_EXCEPTION";
        break;
      case 8:
        name = "RESULT_PARSE_EXCEPTION";
        break;
      case 10:
        name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case 11:
        name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        break;
      default:
        name = "";
        break;
    }
    if (code != 6 && code != 7 && code != 8) {
      Log.d("ProfileInstaller", name);
    } else {
      Log.e("ProfileInstaller", name, (Throwable) data);
    }
    ((ProfileInstallReceiver) this.target).setResultCode(code);
  }

  /**
   * Returns a snapshot: later setAssignments calls do not change it, and callers cannot modify it.
   */
  public synchronized List getAssignments() {
    return Collections.unmodifiableList(new ArrayList<>((ArrayList) this.target));
  }

  /**
   * Type 1 handles platform calls, type 2 platform-view calls, and every other type
   * sensitive-content calls. level starts at 1, which is both the default in the sensitivity
   * mappings and the value isSupported tests.
   */
  @Override
  public void onMethodCall(MethodInvocation call, ReplyCallback result) {
    int type = this.type;
    int level = 1;
    switch (type) {
      case 1: {
        Limiter limiter = (Limiter) this.target;
        // With no delegate the call gets no reply at all, not even notImplemented.
        if ((CompositeDelegate) limiter.handler != null) {
          String method = (String) call.method;
          Object arguments = call.arguments;
          try {
            switch (method) {
              case "SystemNavigator.setFrameworkHandlesBack": {
                boolean handlesBack = (Boolean) arguments;
                HostFragment host = (HostFragment) ((PlatformHost) ((CompositeDelegate) limiter.handler).inner).owner;
                // The back callback changes only when the fragment was started with automatic back
                // handling; the call succeeds either way.
                if (host.arguments.getBoolean("should_automatically_handle_on_back_pressed", false)) {
                  host.backCallback.setEnabled(handlesBack);
                }
                result.success(null);
                return;
              }
              case "Share.invoke": {
                String text = (String) arguments;
                PlatformHost platformHost = (PlatformHost) ((CompositeDelegate) limiter.handler).inner;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", text);
                ((Activity) platformHost.activity).startActivity(Intent.createChooser(intent, null));
                result.success(null);
                return;
              }
              case "SystemNavigator.pop":
                ((CompositeDelegate) limiter.handler).popRoute();
                result.success(null);
                return;
              case "Clipboard.setData": {
                // A missing "text" key throws JSONException, which the outer catch reports as
                // "JSON error: ...".
                String string = ((JSONObject) arguments).getString("text");
                ((ClipboardManager) ((Activity) ((PlatformHost) ((CompositeDelegate) limiter.handler).inner).activity)
                    .getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText("text label?", string));
                result.success(null);
                return;
              }
              case "SystemChrome.setSystemUIChangeListener": {
                PlatformHost platformHost = (PlatformHost) ((CompositeDelegate) limiter.handler).inner;
                View decorView = ((Activity) platformHost.activity).getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(platformHost, decorView));
                result.success(null);
                return;
              }
              case "SystemChrome.setApplicationSwitcherDescription":
                try {
                  JSONObject object = (JSONObject) arguments;
                  int color = object.getInt("primaryColor");
                  // A nonzero color gets full alpha, so 0x00FF0000 becomes 0xFFFF0000; 0 stays 0.
                  // Below Android P the TaskDescription constructor is used, and newer releases go
                  // through TaskDescriptions.create.
                  if (color != 0) {
                    color |= 0xFF000000;
                  }
                  String label = object.getString("label");
                  Activity activity = (Activity) ((PlatformHost) ((CompositeDelegate) limiter.handler).inner).activity;
                  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    activity.setTaskDescription(new ActivityManager.TaskDescription(label, null, color));
                  } else {
                    activity.setTaskDescription(TaskDescriptions.create(color, label));
                  }
                  result.success(null);
                  return;
                } catch (JSONException jsonException) {
                  result.error("error", jsonException.getMessage(), null);
                  return;
                }
              case "HapticFeedback.vibrate":
                try {
                  int feedback = PlatformEnums.parseHaptic((String) arguments);
                  ((CompositeDelegate) limiter.handler).vibrate(feedback);
                  result.success(null);
                  return;
                } catch (NoSuchFieldException noSuchFieldException) {
                  result.error("error", noSuchFieldException.getMessage(), null);
                  return;
                }
              case "SystemSound.play":
                try {
                  int sound = PlatformEnums.parseSound((String) arguments);
                  PlatformHost platformHost = (PlatformHost) ((CompositeDelegate) limiter.handler).inner;
                  // Only sound 1 plays a click. Other known sounds succeed without playing
                  // anything.
                  if (sound == 1) {
                    ((Activity) platformHost.activity).getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
                  }
                  result.success(null);
                  return;
                } catch (NoSuchFieldException noSuchFieldException) {
                  result.error("error", noSuchFieldException.getMessage(), null);
                  return;
                }
              case "SystemChrome.restoreSystemUIOverlays":
                ((PlatformHost) ((CompositeDelegate) limiter.handler).inner).restoreSystemUi();
                result.success(null);
                return;
              case "Clipboard.hasStrings": {
                boolean hasStrings = false;
                ClipboardManager clipboard = (ClipboardManager) ((Activity) ((PlatformHost) ((CompositeDelegate) limiter.handler).inner).activity)
                    .getSystemService("clipboard");
                if (clipboard.hasPrimaryClip()) {
                  ClipDescription description = clipboard.getPrimaryClipDescription();
                  if (description != null) {
                    hasStrings = description.hasMimeType("text/*");
                  }
                }
                JSONObject object = new JSONObject();
                object.put("value", hasStrings);
                result.success(object);
                return;
              }
              case "SystemChrome.setEnabledSystemUIMode":
                try {
                  int mode = Limiter.parseSystemUiMode((String) arguments);
                  ((CompositeDelegate) limiter.handler).setSystemUiMode(mode);
                  result.success(null);
                  return;
                } catch (JSONException | NoSuchFieldException exception) {
                  result.error("error", exception.getMessage(), null);
                  return;
                }
              case "SystemChrome.setSystemUIOverlayStyle":
                try {
                  OverlayStyle style = Limiter.parseOverlayStyle((JSONObject) arguments);
                  ((PlatformHost) ((CompositeDelegate) limiter.handler).inner).applyOverlayStyle(style);
                  result.success(null);
                  return;
                } catch (JSONException | NoSuchFieldException exception) {
                  result.error("error", exception.getMessage(), null);
                  return;
                }
              case "Clipboard.getData": {
                String format = (String) arguments;
                ClipboardFormat clipboardFormat;
                // A null format is allowed and passed on as null; an unknown format replies with
                // an error naming it. When there is no clipboard text the reply is a null success,
                // not an error.
                if (format != null) {
                  try {
                    clipboardFormat = ClipboardFormat.fromValue(format);
                  } catch (NoSuchFieldException noSuchFieldException) {
                    result.error("error", "No such clipboard content format: ".concat(format), null);
                    return;
                  }
                } else {
                  clipboardFormat = null;
                }
                CharSequence text = ((CompositeDelegate) limiter.handler).getClipboardText(clipboardFormat);
                if (text != null) {
                  JSONObject object = new JSONObject();
                  object.put("text", text);
                  result.success(object);
                  return;
                }
                result.success(null);
                return;
              }
              case "SystemChrome.setEnabledSystemUIOverlays":
                try {
                  ArrayList overlays = Limiter.parseOverlays((JSONArray) arguments);
                  ((CompositeDelegate) limiter.handler).setOverlays(overlays);
                  result.success(null);
                  return;
                } catch (JSONException | NoSuchFieldException exception) {
                  result.error("error", exception.getMessage(), null);
                  return;
                }
              case "SystemChrome.setPreferredOrientations":
                try {
                  int orientation = Limiter.parseOrientation((JSONArray) arguments);
                  ((Activity) ((PlatformHost) ((CompositeDelegate) limiter.handler).inner).activity)
                      .setRequestedOrientation(orientation);
                  result.success(null);
                  return;
                } catch (JSONException | NoSuchFieldException exception) {
                  result.error("error", exception.getMessage(), null);
                  return;
                }
              // Unknown method names drop out of the switch and get notImplemented.
              default:
                break;
            }
            result.notImplemented();
          } catch (JSONException jsonException) {
            result.error("error", "JSON error: " + jsonException.getMessage(), null);
          }
        }
        return;
      }
      case 2:
        handlePlatformViewsCall(call, result);
        return;
      default: {
        CompositeDelegate delegate = (CompositeDelegate) this.target;
        EventDispatcher sensitivity = (EventDispatcher) delegate.inner;
        // With no sensitivity dispatcher the call gets no reply.
        if (sensitivity != null) {
          switch ((String) call.method) {
            case "SensitiveContent.getContentSensitivity":
              try {
                // Maps the current value to a reply: 0 to 0, 1 to the default 1, 2 to 2, and
                // anything else to 3.
                int current = sensitivity.currentSensitivity();
                if (current != 0) {
                  if (current != 1) {
                    if (current != 2) {
                      level = 3;
                    } else {
                      level = 2;
                    }
                  }
                } else {
                  level = 0;
                }
                result.success(level);
                break;
              } catch (IllegalStateException | IllegalArgumentException exception) {
                result.error("error", exception.getMessage(), null);
                break;
              }
            case "SensitiveContent.setContentSensitivity": {
              int index = (Integer) call.arguments;
              try {
                EventDispatcher target = (EventDispatcher) delegate.inner;
                // Index 0, 1 or 2 selects the same level. Any other index throws
                // IllegalArgumentException, which the catch turns into an error reply before
                // applySensitivity runs.
                if (index != 0) {
                  if (index != 1) {
                    if (index == 2) {
                      level = 2;
                    } else {
                      Intrinsics.throwIllegalArgument(Texts.surround(index, "contentSensitivityIndex ",
                          " not known to the SensitiveContentChannel."));
                      level = 0;
                    }
                  }
                } else {
                  level = 0;
                }
                target.applySensitivity(level);
                result.success(null);
                break;
              } catch (IllegalStateException | IllegalArgumentException exception) {
                result.error("error", exception.getMessage(), null);
                break;
              }
            }
            case "SensitiveContent.isSupported": {
              // level is still 1 here, so the reply is true exactly when SDK_INT is at least
              // VANILLA_ICE_CREAM.
              result.success(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM ? false : level != 0);
              break;
            }
            default:
              result.notImplemented();
              break;
          }
        }
        return;
      }
    }
  }

  /**
   * Stores the manifest, posts it to the callbacks, moves the tracker to the reload URI if one is
   * given, schedules the next refresh and reports completion. An inactive tracker ignores the
   * result completely.
   */
  @Override
  public void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
    ManifestLoad load = (ManifestLoad) loadable;
    if (!((SteeringTracker) this.target).active)
      return;
    SteeringManifest manifest = (SteeringManifest) load.result;
    SteeringTracker tracker = (SteeringTracker) this.target;
    tracker.manifest = manifest;
    tracker.callbacks.post(new DeferredAction(this, 18, manifest));
    Uri uri = tracker.uri;
    Uri reloadUri = manifest.reloadUri;
    if (reloadUri != null) {
      String reload = reloadUri.toString();
      // When UriResolver.indices gives a first index other than -1, the reload URI is used as it
      // is; otherwise it is resolved against the current URI.
      if (reload != null && UriResolver.indices(reload)[0] != -1) {
        uri = reloadUri;
      } else {
        uri = UriResolver.resolve(uri.toString(), reloadUri.toString());
      }
    }
    tracker.uri = uri;
    long ttlMs = manifest.ttlMs;
    // A ttlMs of -9223372036854775807 is replaced by 300000 ms, so a refresh is always scheduled
    // after a successful load.
    long delayMs = ttlMs == -9223372036854775807L ? 300000L : ttlMs;
    TimerHandler timer = ((SteeringTracker) this.target).timer;
    RefreshTask refreshTask = new RefreshTask(tracker, 0);
    timer.handler.postDelayed(refreshTask, delayMs);
    LoadInfo loadInfo = SteeringTracker.eventInfo(load, elapsedRealtimeMs, loadDurationMs);
    EventDispatcher events = ((SteeringTracker) this.target).events;
    events.loadCompleted(loadInfo, 8);
  }

  @Override
  public void shutdown() {}

  @Override
  public void start() {}

  /**
   * A null value reports "Property <name> should be initialized before get." through
   * Intrinsics.throwIllegalState.
   */
  public Object getValue(Object thisRef, PropertyHandle property) {
    // Only a Float target is valid; a null target falls through to throwIllegalState below.
    Float value = (Float) this.target;
    if (value != null) {
      return value;
    }
    Intrinsics.throwIllegalState(Texts.appendAll(new StringBuilder("Property "), ((PropertyReference) property).name,
        " should be initialized before get."));
    return null;
  }

  @Override
  public String toString() {
    // Type 0 describes the Float value, for example "NotNullProperty(value=1.5)"; all other types
    // use Object.toString.
    switch (this.type) {
      case 0:
        return new StringBuilder("NotNullProperty(")
            .append((Float) this.target != null ? "value=" + (Float) this.target : "value not initialized yet")
            .append(')')
            .toString();
      default:
        return super.toString();
    }
  }

  /**
   * Runs the item on the queue's executor and not on the calling thread.
   */
  public void dispatch(WorkItem item) {
    ((WorkQueue) this.target).executor.execute(new DeferredAction(this, 17, item));
  }

  /**
   * Maps a focus event to a lifecycle action and, where the event changes state, replaces target
   * with an updated copy. Once the state is disposed every event returns NONE. Ordinals 0 and 1
   * return fixed actions without touching state.
   */
  public LifecycleAction nextAction(FocusEvent event) {
    boolean disposed = ((PlaybackState) this.target).disposed;
    LifecycleAction none = LifecycleAction.NONE;
    if (disposed) {
      return none;
    }
    int ordinal = event.ordinal();
    LifecycleAction releaseAndSave = LifecycleAction.RELEASE_AND_SAVE;
    LifecycleAction rebuild = LifecycleAction.REBUILD_IF_INTENDED;
    switch (ordinal) {
      case 0:
        return LifecycleAction.KEEP_PLAYER_DETACH_VIDEO;
      case 1:
        return LifecycleAction.SHRINK_BUFFERS;
      case 2:
      // Ordinals 2 and 3 release only once: an already released state returns NONE, otherwise the
      // state is updated and RELEASE_AND_SAVE returned.
      case 3: {
        PlaybackState state = (PlaybackState) this.target;
        if (state.released) {
          return none;
        }
        this.target = PlaybackState.copy(state, false, false, true, 11);
        return releaseAndSave;
      }
      // A rebuild is requested only when the state is currently released.
      case 4: {
        PlaybackState state = (PlaybackState) this.target;
        if (!state.released) {
          return none;
        }
        this.target = PlaybackState.copy(state, false, false, false, 11);
        return rebuild;
      }
      // Pauses only a started state that is not released; anything else is NONE.
      case 5: {
        PlaybackState state = (PlaybackState) this.target;
        if (state.started && !state.released) {
          this.target = PlaybackState.copy(state, false, true, false, 13);
          return LifecycleAction.PAUSE_KEEP_RESOURCES;
        }
        return none;
      }
      // Resuming needs a started, paused state. If it was released meanwhile, the state is updated
      // again and REBUILD_IF_INTENDED returned instead of RESUME.
      case 6: {
        PlaybackState state = (PlaybackState) this.target;
        if (state.paused && state.started) {
          PlaybackState resumed = PlaybackState.copy(state, false, false, false, 13);
          this.target = resumed;
          if (resumed.released) {
            this.target = PlaybackState.copy(resumed, false, false, false, 11);
            return rebuild;
          }
          return LifecycleAction.RESUME;
        }
        return none;
      }
      // Releases a paused state that is not released yet; otherwise NONE.
      case 7: {
        PlaybackState state = (PlaybackState) this.target;
        if (state.paused) {
          if (state.released) {
            return none;
          }
          this.target = PlaybackState.copy(state, false, false, true, 11);
          return releaseAndSave;
        }
        return none;
      }
      // Always records the start; a rebuild is requested only when the state was released.
      case 8: {
        PlaybackState started = PlaybackState.copy((PlaybackState) this.target, true, false, false, 12);
        this.target = started;
        if (!started.released) {
          return none;
        }
        this.target = PlaybackState.copy(started, false, false, false, 11);
        return rebuild;
      }
      case 9:
        this.target = PlaybackState.copy((PlaybackState) this.target, false, false, false, 12);
        return none;
      // Ordinal 10 updates the state and returns DISPOSE; from then on the disposed check at the
      // top makes every event return NONE.
      case 10:
        this.target = PlaybackState.copy((PlaybackState) this.target, false, false, true, true, 3);
        return LifecycleAction.DISPOSE;
      default:
        throw new MissingBranchException(7, (byte) 0);
    }
  }

  /**
   * Always returns DONT_RETRY: the tracker schedules its own refresh and does not let the loader
   * retry. Response code 410 stops tracking. 429 waits Retry-After seconds, so "30" gives 30000
   * ms. Other codes use the manifest TTL, or 300000 ms by default.
   */
  @Override
  public RetryDecision onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs,
      IOException error, int errorCount) {
    ManifestLoad load = (ManifestLoad) loadable;
    RetryDecision decision = ValueHolder.DONT_RETRY;
    SteeringTracker tracker = (SteeringTracker) this.target;
    if (!tracker.active)
      return decision;
    int responseCode;
    if (error instanceof BadStatusException) {
      responseCode = ((BadStatusException) error).statusCode;
    } else {
      // Errors without an HTTP status use Integer.MAX_VALUE, so they take the TTL path.
      responseCode = Integer.MAX_VALUE;
    }
    boolean fatal = false;
    long delayMs;
    // A 410 releases the loader and cancels the timer; the delay is set to the value that skips
    // rescheduling below and marks the error fatal.
    if (responseCode == 410) {
      ValueHolder loader = tracker.loader;
      loader.release(null);
      TimerHandler timer = tracker.timer;
      timer.cancel();
      delayMs = -9223372036854775807L;
    } else {
      delayMs = 300000L;
      if (responseCode == 429) {
        List list = (List) load.dataSource.responseHeaders.get("Retry-After");
        if (list != null) {
          try {
            // Only the first Retry-After value is read, and only as whole seconds; a value such as
            // a date fails to parse, logs a warning and keeps 300000 ms.
            delayMs = 1000L * Long.parseLong((String) list.get(0));
          } catch (NumberFormatException numberFormatException) {
            CoroutineOps.logWarning("SteeringManifestTracker", "Retry-After header string doesn't contain a parsable long");
          }
        }
      } else {
        SteeringManifest manifest = tracker.manifest;
        if (manifest != null) {
          long ttlMs = manifest.ttlMs;
          if (ttlMs != -9223372036854775807L) {
            delayMs = ttlMs;
          }
        }
      }
    }
    if (delayMs != -9223372036854775807L) {
      TimerHandler timer = tracker.timer;
      RefreshTask refreshTask = new RefreshTask(tracker, 1);
      timer.handler.postDelayed(refreshTask, delayMs);
    }
    // Fatal only on the 410 path: every other path yields either 300000, the manifest TTL, which
    // is never -9223372036854775807 here, or a multiple of 1000, which cannot be that odd value.
    if (delayMs == -9223372036854775807L) {
      fatal = true;
    }
    tracker.callbacks.post(new ErrorNotice(this, error, fatal));
    LoadInfo loadInfo = SteeringTracker.eventInfo(load, elapsedRealtimeMs, loadDurationMs);
    EventDispatcher events = tracker.events;
    events.loadError(loadInfo, 8, error, fatal);
    return decision;
  }

  /**
   * Switches text input to a new client. The listener is removed from the old editable before it
   * is replaced and added to the new one only after setup, so the setup steps do not trigger
   * callbacks. The new editable starts from the configuration's initial state, if there is one.
   * restartInputPending is set so the next updateEditingState restarts the input method, and the
   * cached client rect is cleared.
   */
  public void setClient(int clientId, InputConfiguration configuration) {
    io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) this.target;
    plugin.unlockPlatformViewInputConnection();
    plugin.configuration = configuration;
    plugin.inputTarget = new InputTarget(2, clientId, 3);
    plugin.editable.removeListener(plugin);
    ChannelHandle initial;
    plugin.editable = new EditableBuffer((initial = configuration.initial) != null ? (EditingSnapshot) initial.state : null,
        plugin.view);
    plugin.updateAutofillConfiguration(configuration);
    plugin.restartInputPending = true;
    // Clears the connection lock only when the new input target's kind is 3.
    if (plugin.inputTarget.kind == 3) {
      plugin.inputConnectionLocked = false;
    }
    plugin.lastClientRect = null;
    plugin.editable.addListener(plugin);
  }

  /**
   * Maps the editable's rectangle through a 4x4 matrix stored column by column (indices 12 and 13
   * translate, 15 is the scale term) into pixel bounds. The transform counts as affine when
   * indices 3 and 7 are 0 and index 15 is 1. bounds[0..1] hold x values and bounds[2..3] y values;
   * they start at the transformed origin, and the other three corners go through the accumulator.
   */
  public void setEditableSizeAndTransform(double width, double height, double[] matrix) {
    io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) this.target;
    double[] bounds = new double[4];
    boolean affine = matrix[3] == 0.0 && matrix[7] == 0.0 && matrix[15] == 1.0;
    double translateX = matrix[12];
    double scale = matrix[15];
    bounds[0] = bounds[1] = translateX / scale;
    bounds[2] = bounds[3] = matrix[13] / scale;
    BoundsAccumulator accumulator = new BoundsAccumulator(affine, matrix, bounds);
    accumulator.include(width, 0.0);
    accumulator.include(width, height);
    accumulator.include(0.0, height);
    // Converts logical units to pixels by the display density: left and top are truncated and
    // right and bottom rounded up, so with density 2 an x range of 10.6 to 20.3 becomes 21 to 41.
    float density = plugin.view.getContext().getResources().getDisplayMetrics().density;
    double factor = density;
    plugin.lastClientRect = new Rect((int) (bounds[0] * factor), (int) (bounds[2] * factor), (int) Math.ceil(bounds[1] * factor),
        (int) Math.ceil(bounds[3] * factor));
  }

  /**
   * Rethrows any Throwable, checked or not, without wrapping it. The return type lets callers
   * write throw rethrow(t), but the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
