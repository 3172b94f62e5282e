/*
 * A no-argument function whose action code selects what it does to the player's session. Code 0
 * sets the player volume to rate. Any other code clears the stats sampling fields, stores rate as
 * the controller's playback speed, calls updateTunneling and applies that speed to the player. The
 * current pitch is kept. Both paths return Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSpeedAction implements Function0<Object> {
    public final int action;
    public final StreamPlayer player;
    /**
     * This is used as a volume for action 0 and as a speed otherwise, and it is narrowed to float
     * in both cases.
     */
    public final double rate;

    public PlaybackSpeedAction(StreamPlayer player, double rate, int action) {
        this.action = action;
        this.player = player;
        this.rate = rate;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                MediaPlayer exoPlayer = this.player.requireSession().exoPlayer;
                if (exoPlayer == null) {
                    // exoPlayer is a property that is set later; reading it before it is set
                    // throws UninitializedPropertyAccessException naming it.
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer.setVolume((float) this.rate);
                return Unit.INSTANCE;
            }
            default: {
                PlaybackController controller = this.player.requireSession();
                StatsProvider timingState = controller.statsProvider;
                // The last sample, its time and the bitrate are cleared together, so no sample
                // taken before the speed change stays in the stats provider.
                timingState.lastSample = null;
                timingState.sampleTimeMs = null;
                timingState.bitrateBps = null;
                controller.playbackSpeed = (float) this.rate;
                // The new speed is stored on the controller before updateTunneling is called.
                controller.updateTunneling();
                MediaPlayer exoPlayer = controller.exoPlayer;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // Read back from the controller after applyPlaybackSpeed rather than taken from rate.
                float speed = controller.playbackSpeed;
                // The thread check comes before the current playback parameters are read and
                // replaced.
                exoPlayer.verifyApplicationThread();
                PlaybackSpeedParams current = exoPlayer.playbackInfo.playbackParameters;
                // Keep the current pitch and apply only the new speed.
                exoPlayer.setPlaybackParameters(new PlaybackSpeedParams(speed, current.pitch));
                return Unit.INSTANCE;
            }
        }
    }
}
