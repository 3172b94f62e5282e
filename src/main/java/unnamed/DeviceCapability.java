/*
 * Describes the device's capability tier, screen size, refresh rate and whether it is a
 * television, and turns the tier into video limits.
 */
package unnamed;

/** What the device can show: tier, screen and refresh rate. */
public final class DeviceCapability {
    public final HardwareInfo hardware;
    public final ConstraintMode tier;
    public final Integer screenWidth;
    public final Integer screenHeight;
    public final Double refreshRate;
    public final boolean isTelevision;

    public DeviceCapability(HardwareInfo hardware, ConstraintMode tier, Integer screenWidth, Integer screenHeight, Double refreshRate,
            boolean isTelevision) {
        this.hardware = hardware;
        this.tier = tier;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.refreshRate = refreshRate;
        this.isTelevision = isTelevision;
    }

    /** Constrained devices get 1280x720 at 30 fps, standard 1920x1080, capable 3840x2160; never above the display's refresh rate. */
    public DeviceLimits limits() {
        // Only the constrained tier starts at 30 fps, the others at 60, and a known refresh rate
        // caps that value; for example, standard on a 50 Hz display gives 50.
        double fps = tier == ConstraintMode.CONSTRAINED ? 30.0 : 60.0;
        if (refreshRate != null) {
            fps = Math.min(fps, refreshRate);
        }
        // Screen size and isTelevision play no part here. Any tier other than constrained or
        // standard gets the largest size, and a null tier throws NullPointerException at the
        // switch.
        switch (tier) {
            case CONSTRAINED:
                return new DeviceLimits(1280, 720, fps);
            case STANDARD:
                return new DeviceLimits(1920, 1080, fps);
            default:
                return new DeviceLimits(3840, 2160, fps);
        }
    }
}
