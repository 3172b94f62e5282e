package unnamed;

public final class MeasurementFlags {
    public static final sr3 fixAppUpdateLoggingFlag;
    public static final sr3 fixServiceRequestOrderingFlag;

    static {
        // Both flags are built once at class load, defaulting to true and false.
        jo3 factory = ad3.c;
        fixAppUpdateLoggingFlag = factory.a("measurement.set_default_event_parameters.fix_app_update_logging", true);
        fixServiceRequestOrderingFlag = factory.a("measurement.set_default_event_parameters.fix_service_request_ordering", false);
    }
}
