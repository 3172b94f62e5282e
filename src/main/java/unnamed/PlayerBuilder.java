/*
 * Holds the inputs for building a video graph. The context and options are fixed when the builder
 * is made. The frame processor factory, graph factory, clock, start time and lazy flag stay
 * writable until they are read, and the clock starts as Clock.DEFAULT. The built flag records
 * whether a build has already happened.
 */
package unnamed;

import android.content.Context;

/** Media3's PlaybackVideoGraphWrapper.Builder. */
public final class PlayerBuilder {
    public final Context context;
    public final PlayerOptions options;
    public VideoFrameProcessorFactory frameProcessorFactory;
    public VideoGraphFactory renderersFactory;
    public Clock clock = Clock.DEFAULT;
    /**
     * Starts at Long.MIN_VALUE + 1 until a caller sets a start time.
     */
    public long startTimeUs = -9223372036854775807L;
    public boolean allowLazy;
    public boolean built;

    public PlayerBuilder(Context context, PlayerOptions options) {
        this.context = context;
        this.options = options;
    }
}
