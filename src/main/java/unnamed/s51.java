package unnamed;

/** Holder of the empty collection of effects. */
public final class s51 {
    public static final dr0 z = d22.C;

    private s51() {
    }
}
