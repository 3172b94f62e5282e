/*
 * Creates two flags through MeasurementFlagRegistry's shared factory, once, when the class
 * initializes. The boolean passed with each flag name is true for app-update logging and false for
 * service-request ordering.
 */
package unnamed;

public final class MeasurementFlags {
    public static final PhenotypeFlag fixAppUpdateLoggingFlag;
    public static final PhenotypeFlag fixServiceRequestOrderingFlag;

    static {
        PhenotypeFlagFactory factory = MeasurementFlagRegistry.FACTORY;
        fixAppUpdateLoggingFlag = factory.createFlag("measurement.set_default_event_parameters.fix_app_update_logging", true);
        fixServiceRequestOrderingFlag = factory.createFlag("measurement.set_default_event_parameters.fix_service_request_ordering", false);
    }
}
