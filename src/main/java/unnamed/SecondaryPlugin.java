/*
 * On attach, registers the secure view factory, which shares one bridge. If the players' plugin is
 * already present, it also points that plugin's surface registry at the same bridge. On detach,
 * releases every controller the bridge still holds.
 */
package unnamed;

/**
 * The video-player plug-in's second entry, added by MainActivity: the players' protected surfaces
 * (bridge) and their secure native view.
 */
public final class SecondaryPlugin implements EnginePlugin {
    public static final String SECURE_VIEW = "yl_player_android/secure_video";
    public final PlayerBridge bridge = new PlayerBridge(MainDispatcherHolder.main);

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        SurfaceViewFactory2 views = new SurfaceViewFactory2();
        views.playerBridge = bridge;
        binding.engine.channels.views.registerViewFactory(SECURE_VIEW, views);
        // The players' protected loads register their surfaces here.
        EnginePlugin players = binding.engine.plugins.pluginsByType.get(PrimaryPlugin.class);
        // If the players' plugin is not registered yet, nothing links its loads to this bridge, so
        // that plugin must be added first.
        if (players != null) {
            ((PrimaryPlugin) players).manager.idGenerator.surfaces = bridge;
        }
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        // Iterating over a copy keeps the loop intact if release() changes the controllers map.
        for (SurfaceController controller : new java.util.ArrayList<>(bridge.controllers.values())) {
            controller.release();
        }
    }
}
