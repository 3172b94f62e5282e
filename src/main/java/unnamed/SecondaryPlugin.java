package unnamed;

/** The video-player plug-in's second entry (the protected surfaces), added by MainActivity; the player issue fills it. */
public final class SecondaryPlugin implements EnginePlugin {
    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
    }
}
