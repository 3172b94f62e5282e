/*
 * A mutable record whose counters and flags stay zero and false until the owner fills them.
 */
package unnamed;

/** An update of playback info, with its acks and discontinuity. */
public final class PlaybackInfoUpdate {
    public Object playbackInfo;
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;
}
