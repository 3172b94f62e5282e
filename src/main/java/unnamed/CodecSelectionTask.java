/*
 * Packs four small callbacks into one Function1, chosen by kind, with receiver and argument
 * captured at construction. Kind 0 cancels a posted runnable. Kind 1 pushes a new target value
 * into a tracker and may emit it. Kind 2 searches the device codec list for a decoder that can
 * handle the requested video format. Any other kind clears a session's renderer job if it still
 * matches a token. Only kind 2 returns something other than Unit: a codec name or null.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CodecSelectionTask implements Function1 {
    /**
     * Selects the branch in invoke; 0, 1 and 2 are explicit cases, and any other value takes the
     * session branch.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public CodecSelectionTask(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * kind picks the branch and fixes the expected types of receiver, argument and input. A
     * mismatched pairing throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object input) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                // Removes pending posts of this exact runnable from the host's handler; input is
                // ignored.
                DelayedRunnableHost host = (DelayedRunnableHost) receiver;
                Runnable runnable = (Runnable) argument;
                host.handler.removeCallbacks(runnable);
                return unit;
            case 1:
                ValueTracker valueTracker = (ValueTracker) receiver;
                ActionHolder actionHolder = (ActionHolder) argument;
                ValueEmitter emitter = (ValueEmitter) input;
                PropertyRef[] properties = ValueTracker.delegatedProperties;
                Objects.requireNonNull(emitter);
                // The new target comes from the tracker's mapping of the request payload, so
                // argument must be a MediaRequest whose payload is a ValueSource.
                float value = valueTracker.valueFor((ValueSource) ((MediaRequest) actionHolder).payload);
                PropertyRef property = properties[0];
                Objects.requireNonNull(property);
                valueTracker.valueDelegate.target = value;
                // The delegate value is emitted only while no pending value is set; otherwise the
                // target is stored and nothing is emitted.
                if (valueTracker.pendingValue == null) {
                    emitter.emit(((Number) valueTracker.valueDelegate.getValue(valueTracker, properties[0])).floatValue());
                }
                return unit;
            case 2:
                LoadParams loadParams = (LoadParams) receiver;
                Defaults defaults = (Defaults) argument;
                EncoderParams encoderParams = (EncoderParams) input;
                Objects.requireNonNull(encoderParams);
                CodecInfoFlags codecInfoFlags = loadParams.codecFlags;
                // Per-load codec flags win; the defaults apply only when the load carries none.
                if (codecInfoFlags == null) {
                    codecInfoFlags = defaults.codecFlags;
                }
                int sdkInt = Build.VERSION.SDK_INT;
                String mimeType = encoderParams.codec.mimeType;
                // Without a mime type no format can be built, so the result is null.
                if (mimeType != null) {
                    MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, encoderParams.width, encoderParams.height);
                    double frameRate = encoderParams.frameRate;
                    // A zero or negative frame rate leaves the key unset, so the format check does
                    // not consider frame rate.
                    if (frameRate > 0.0d) {
                        mediaFormat.setFloat("frame-rate", (float) frameRate);
                    }
                    Objects.requireNonNull(mediaFormat);
                    // The first codec in list order that passes every check wins.
                    MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
                    Objects.requireNonNull(codecInfos);
                    MediaCodecInfo selected = null;
                    search:
                    for (MediaCodecInfo mediaCodecInfo : codecInfos) {
                        // Encoders are skipped, so only decoders are considered.
                        if (!mediaCodecInfo.isEncoder()) {
                            String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                            Objects.requireNonNull(supportedTypes);
                            for (String supportedType : supportedTypes) {
                                if (Intrinsics.areEqual(supportedType, mimeType)) {
                                    String name = mediaCodecInfo.getName();
                                    Objects.requireNonNull(name);
                                    // Before Android Q these queries are unavailable, so the flags
                                    // fall back to false and the plain name stands in for the
                                    // canonical name.
                                    boolean hardwareAccelerated = sdkInt >= Build.VERSION_CODES.Q && mediaCodecInfo.isHardwareAccelerated();
                                    boolean softwareOnly = sdkInt >= Build.VERSION_CODES.Q ? mediaCodecInfo.isSoftwareOnly() : false;
                                    String canonicalName = sdkInt >= Build.VERSION_CODES.Q ? mediaCodecInfo.getCanonicalName() : mediaCodecInfo.getName();
                                    Objects.requireNonNull(canonicalName);
                                    List descriptors = Collections.singletonList(new CodecDescriptor(name, hardwareAccelerated, softwareOnly, canonicalName, Collections.emptyList()));
                                    // A single-entry selector is built around this codec only to
                                    // ask whether its name passes the flag filter; codecs that
                                    // fail it skip the capability probe.
                                    if (new CodecSelector(sdkInt, descriptors).isFilteredCodec(codecInfoFlags, mediaCodecInfo.getName())) {
                                        Object supported;
                                        // Capability queries can throw; any throwable is wrapped
                                        // and then read as unsupported, so one failing codec does
                                        // not abort the search.
                                        try {
                                            MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mimeType);
                                            // Support needs both the platform format check and the
                                            // extra checks against the requested parameters.
                                            supported = Boolean.valueOf(capabilitiesForType.isFormatSupported(mediaFormat) && CapabilityChecks.supports(capabilitiesForType, encoderParams));
                                        } catch (Throwable t) {
                                            supported = new CaughtFailure(t);
                                        }
                                        if (supported instanceof CaughtFailure) {
                                            supported = Boolean.FALSE;
                                        }
                                        if (((Boolean) supported).booleanValue()) {
                                            selected = mediaCodecInfo;
                                            break search;
                                        }
                                    }
                                    // Only the first matching type of each decoder is checked.
                                    break;
                                }
                            }
                        }
                    }
                    return selected != null ? selected.getName() : null;
                }
                return null;
            default:
                PlaybackSession3 session = (PlaybackSession3) receiver;
                Token token = (Token) argument;
                // Identity comparison: a job that has since been replaced is left alone, so a late
                // callback from an old job cannot clear its successor.
                if (session.activeRendererJob == token) {
                    session.activeRendererJob = null;
                }
                return unit;
        }
    }
}
