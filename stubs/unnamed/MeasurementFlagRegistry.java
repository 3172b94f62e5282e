package unnamed;

/** Stands in for Play-services' measurement flag registry (not served here): holds the flag factory. */
public final class MeasurementFlagRegistry {
    public static final PhenotypeFlagFactory FACTORY = new PhenotypeFlagFactory();
}
