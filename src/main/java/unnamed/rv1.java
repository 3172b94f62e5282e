package unnamed;

/** A stream start: position (a) and index (b). */
public final class rv1 {
    public final long a;
    public final int b;

    public rv1(long positionUs, int index) {
        this.a = positionUs;
        this.b = index;
    }
}
