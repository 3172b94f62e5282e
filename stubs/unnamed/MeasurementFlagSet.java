package unnamed;

/** Stands in for a Play-services measurement flag set (not served here); it holds no flags of its own. */
public final class MeasurementFlagSet {
}
