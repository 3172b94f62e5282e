package unnamed;

/** Stands in for Play-services' holder of a supplied value (not served here). */
public final class eh2 {
    public final Object y;

    public eh2(Object value) {
        this.y = value;
    }
}
