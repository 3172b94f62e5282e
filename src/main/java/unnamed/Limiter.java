package unnamed;

/** The audio-feed limit of the Mi TV workaround. */
public final class Limiter {
    public final int limit;

    public Limiter(int limit) {
        this.limit = limit;
    }
}
