package unnamed;

/** Stands in for Play-services' measurement flag registry (not served here): holds the flag factory. */
public final class ad3 {
    public static final jo3 c = new jo3();
}
