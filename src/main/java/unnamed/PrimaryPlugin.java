/*
 * Attaching wires everything: a texture handle and a VideoSessionManager are built, and the
 * manager gets fallback and primary engine factories. The manager is then set as the
 * VideoPlayerHostApi handler, and the native view factory is registered under NATIVE_VIEW.
 * Detaching unhooks the handler and closes every session.
 */
package unnamed;

/**
 * The video-player plug-in's entry, added by MainActivity: its players (VideoSessionManager) answer
 * the Dart side's VideoPlayerHostApi, and its native view shows a player's texture.
 */
public final class PrimaryPlugin implements EnginePlugin {
    public static final String NATIVE_VIEW = "yl_player_android/native_video";
    public VideoSessionManager manager;
    /**
     * One ErrorHandler, shared by the session id counter, the manager and the host API setup.
     */
    private final ErrorHandler errors = new ErrorHandler();

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        EngineChannels engine = binding.engine.channels;
        PluginHandler textures = new PluginHandler(22, engine.renderer.entries);
        manager = new VideoSessionManager(binding.messenger, engine.renderer, new SessionIdCounter(binding.context, errors),
                errors, new LicenseProvider(), textures);
        // The fallback engine is an AudioPlaybackSession built from the load's media and params,
        // with system-default codec flags, the main dispatcher and the media's own transport.
        manager.idGenerator.setFallbackEngines((context, key, load) -> new AudioPlaybackSession(context, key, load.getMedia(), load.getParams(), new Defaults(CodecInfoFlags.SYSTEM_DEFAULT), MainDispatcherHolder.main, load.getMedia().transport));
        VideoPlayerHostApi.setUp(binding.messenger, manager, errors);
        SurfaceViewFactory views = new SurfaceViewFactory();
        views.textureRegistry = textures;
        engine.views.registerViewFactory(NATIVE_VIEW, views);
        manager.idGenerator.setEngines(MediaEngines::streamPlayer);
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        // Setting up with null detaches the manager from the host API before its sessions are
        // closed.
        VideoPlayerHostApi.setUp(binding.messenger, null, errors);
        manager.closeAll();
    }
}
