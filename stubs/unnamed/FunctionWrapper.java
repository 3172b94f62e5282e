package unnamed;

/**
 * Stand-in for the suppliers Media3's ExoPlayer.Builder keeps when it is given a part: kind 1 the
 * analytics collector's function, kind 2 the track selector's supplier. Each hands back its part.
 */
public final class FunctionWrapper {
    public final int kind;
    public final Object target;

    public FunctionWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object get() {
        return target;
    }
}
