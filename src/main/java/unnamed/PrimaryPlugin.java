package unnamed;

/** The video-player plug-in's entry, added by MainActivity; the player issue fills it. */
public final class PrimaryPlugin implements EnginePlugin {
    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
    }
}
