package unnamed;

/** A failure the controller found itself: category, code and message. */
public final class MediaFailure {
    public final String category;
    public final String code;
    public final String message;

    public MediaFailure(String category, String code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }
}
