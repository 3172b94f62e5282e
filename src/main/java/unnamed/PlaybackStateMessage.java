/*
 * An immutable value that holds one playback state update for a session: revision numbers, a
 * sequence, optional positions, live-edge details and metrics. Equality, hashing and the text form
 * each cover all eleven fields, so two messages with the same contents match as map keys.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackStateMessage {
    public final String sessionId;
    public final long previousRevision;
    public final long revision;
    public final long sequence;
    /**
     * Boxed so they can be null. Equality and hashing treat null as its own distinct value.
     */
    public final Long positionMs;
    public final Long bufferedPositionMs;
    /**
     * Each has-flag is stored separately from its boxed value, and the constructor does not check
     * that the two agree.
     */
    public final boolean hasIsAtLiveEdge;
    public final Boolean isAtLiveEdge;
    public final boolean hasLiveOffsetMs;
    public final Long liveOffsetMs;
    public final PlaybackMetrics metrics;

    public PlaybackStateMessage(String sessionId, long previousRevision, long revision, long sequence, Long positionMs, Long bufferedPositionMs, boolean hasIsAtLiveEdge, Boolean isAtLiveEdge, boolean hasLiveOffsetMs, Long liveOffsetMs, PlaybackMetrics metrics) {
        // sessionId is the only argument that is rejected when null.
        Objects.requireNonNull(sessionId);
        this.sessionId = sessionId;
        this.previousRevision = previousRevision;
        this.revision = revision;
        this.sequence = sequence;
        this.positionMs = positionMs;
        this.bufferedPositionMs = bufferedPositionMs;
        this.hasIsAtLiveEdge = hasIsAtLiveEdge;
        this.isAtLiveEdge = isAtLiveEdge;
        this.hasLiveOffsetMs = hasLiveOffsetMs;
        this.liveOffsetMs = liveOffsetMs;
        this.metrics = metrics;
    }

    @Override
    public final boolean equals(Object obj) {
        // Requires an exact class match, so only another PlaybackStateMessage can be equal. A null
        // argument gives false.
        if (obj == null || !obj.getClass().equals(PlaybackStateMessage.class)) {
            return false;
        }
        // When both are the same reference, the field comparison is skipped and the method falls
        // through to true.
        if (this != obj) {
            PlaybackStateMessage playbackStateMessage = (PlaybackStateMessage) obj;
            // Primitive fields are boxed so that Intrinsics.areEqual compares them by value. Any
            // field added here must also be folded into hashCode.
            if (!Intrinsics.areEqual(this.sessionId, playbackStateMessage.sessionId) || !Intrinsics.areEqual(Long.valueOf(this.previousRevision), Long.valueOf(playbackStateMessage.previousRevision)) || !Intrinsics.areEqual(Long.valueOf(this.revision), Long.valueOf(playbackStateMessage.revision)) || !Intrinsics.areEqual(Long.valueOf(this.sequence), Long.valueOf(playbackStateMessage.sequence)) || !Intrinsics.areEqual(this.positionMs, playbackStateMessage.positionMs) || !Intrinsics.areEqual(this.bufferedPositionMs, playbackStateMessage.bufferedPositionMs) || !Intrinsics.areEqual(Boolean.valueOf(this.hasIsAtLiveEdge), Boolean.valueOf(playbackStateMessage.hasIsAtLiveEdge)) || !Intrinsics.areEqual(this.isAtLiveEdge, playbackStateMessage.isAtLiveEdge) || !Intrinsics.areEqual(Boolean.valueOf(this.hasLiveOffsetMs), Boolean.valueOf(playbackStateMessage.hasLiveOffsetMs)) || !Intrinsics.areEqual(this.liveOffsetMs, playbackStateMessage.liveOffsetMs) || !Intrinsics.areEqual(this.metrics, playbackStateMessage.metrics)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The seed is this class's own hashCode times 31. Class does not override hashCode, so the
        // seed, and every hash built on it, can differ from one run of the process to the next.
        int hash = DataClassSupport.mixString(PlaybackStateMessage.class.hashCode() * 31, 31, this.sessionId);
        // Each step folds in the next field with a multiplier of 31, in declaration order.
        int withPrevious = DataClassSupport.mixLong(this.previousRevision, hash, 31);
        int withRevision = DataClassSupport.mixLong(this.revision, withPrevious, 31);
        int withSequence = DataClassSupport.mixLong(this.sequence, withRevision, 31);
        int withPosition = DataClassSupport.mixNullable(this.positionMs, withSequence, 31);
        // Folds in bufferedPositionMs, hasIsAtLiveEdge, isAtLiveEdge, hasLiveOffsetMs and
        // liveOffsetMs in that order. The metrics hash, which is 0 for null, is then added without
        // another multiply.
        return Objects.hashCode(this.metrics) + DataClassSupport.mixNullable(this.liveOffsetMs, DataClassSupport.mixBoolean((Objects.hashCode(this.isAtLiveEdge) + DataClassSupport.mixBoolean(DataClassSupport.mixNullable(this.bufferedPositionMs, withPosition, 31), 31, this.hasIsAtLiveEdge)) * 31, 31, this.hasLiveOffsetMs), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AndroidStateDeltaMessage(sessionId=");
        sb.append(this.sessionId);
        // Writes the previousRevision label and value followed by the revision label, so the next
        // append only has to add the revision value.
        DataClassSupport.appendField(sb, ", previousRevision=", this.previousRevision, ", revision=");
        sb.append(this.revision);
        sb.append(", sequence=");
        sb.append(this.sequence);
        sb.append(", positionMs=");
        sb.append(this.positionMs);
        sb.append(", bufferedPositionMs=");
        sb.append(this.bufferedPositionMs);
        sb.append(", hasIsAtLiveEdge=");
        sb.append(this.hasIsAtLiveEdge);
        sb.append(", isAtLiveEdge=");
        sb.append(this.isAtLiveEdge);
        sb.append(", hasLiveOffsetMs=");
        sb.append(this.hasLiveOffsetMs);
        sb.append(", liveOffsetMs=");
        sb.append(this.liveOffsetMs);
        sb.append(", metrics=");
        sb.append(this.metrics);
        sb.append(")");
        return sb.toString();
    }
}
