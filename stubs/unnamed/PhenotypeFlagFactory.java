package unnamed;

/** Stands in for Play-services' phenotype flag factory (not served here). */
public final class PhenotypeFlagFactory {
    public PhenotypeFlag createFlag(String name, boolean defaultValue) {
        return new PhenotypeFlag(name, defaultValue);
    }
}
