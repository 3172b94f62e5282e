package unnamed;

/** Stands in for a Play-services phenotype flag (not served here): a named boolean with its default; no server overrides it. */
public final class PhenotypeFlag {
    public final String name;
    public final boolean defaultValue;

    public PhenotypeFlag(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return defaultValue;
    }
}
