package unnamed;

/** Why media could not be played. */
public enum ErrorCode {
    CONTAINER_UNSUPPORTED
}
