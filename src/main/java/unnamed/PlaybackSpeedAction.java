package unnamed;

/**
 * Action 0 sets the player volume to rate. Any other value sets the playback speed instead.
 */
public final class PlaybackSpeedAction implements ValueSupplier {
    public final int action;
    public final StreamPlayer player;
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
                StreamPlayer player = this.player;
                double d = this.rate;
                EnginePlayer exoPlayer = player.requireSession().exoPlayer;
                if (exoPlayer == null) {
                    RuntimeChecks.throwUninitialized("exoPlayer");
                    throw null;
                }
                // The double rate is narrowed to float.
                exoPlayer.setVolume((float) d);
                return UnitValue.INSTANCE;
            }
            default: {
                StreamPlayer player = this.player;
                double d = this.rate;
                PlayerController controller = player.requireSession();
                TimingState timingState = controller.timingState;
                // Cleared before the speed changes, so no position, timestamp or rate stored under
                // the old speed is reused.
                timingState.lastPosition = null;
                timingState.lastTimestamp = null;
                timingState.lastRate = null;
                controller.playbackSpeed = (float) d;
                controller.applyPlaybackSpeed();
                EnginePlayer exoPlayer = controller.exoPlayer;
                if (exoPlayer == null) {
                    RuntimeChecks.throwUninitialized("exoPlayer");
                    throw null;
                }
                // Read back from the controller after applyPlaybackSpeed rather than taken from d.
                float speed = controller.playbackSpeed;
                exoPlayer.verifyThread();
                SpeedParameters current = exoPlayer.playbackState.parameters;
                // Keep the current pitch and apply only the new speed.
                exoPlayer.applyParameters(new SpeedParameters(speed, current.pitch));
                return UnitValue.INSTANCE;
            }
        }
    }
}
