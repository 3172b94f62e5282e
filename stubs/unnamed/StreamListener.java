package unnamed;

/** Stand-in for Media3's Player.Listener: the one player callback the app's controller takes. */
public interface StreamListener {
    default void onPlayerError(PlayerError error) {
    }
}
