package unnamed;

/** The player backends. */
public enum PlayerBackend {
    MEDIA3
}
