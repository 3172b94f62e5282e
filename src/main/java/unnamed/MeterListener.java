package unnamed;

/** The bandwidth meter's network listener. */
public final class MeterListener {
    public final BandwidthEstimator meter;

    public MeterListener(BandwidthEstimator meter) {
        this.meter = meter;
    }
}
