package unnamed;

/** Stands in for Play-services' phenotype flag factory (not served here). */
public final class jo3 {
    public sr3 a(String name, boolean defaultValue) {
        return new sr3(name, defaultValue);
    }
}
