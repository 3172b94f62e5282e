package unnamed;

/** A request with its payload. */
public final class MediaRequest implements ActionHolder {
    public final Object payload;

    public MediaRequest(Object payload) {
        this.payload = payload;
    }
}
