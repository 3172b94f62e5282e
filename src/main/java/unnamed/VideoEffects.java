package unnamed;

/** Holder of the empty collection of effects. */
public final class VideoEffects {
    public static final dr0 NONE = d22.C;

    private VideoEffects() {
    }
}
