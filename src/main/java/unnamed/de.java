package unnamed;

/** Media3's AudioAttributes; e is the default. */
public final class de {
    public static final de e = new de();
}
