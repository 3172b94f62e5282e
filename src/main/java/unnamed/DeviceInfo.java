/*
 * Reads Build.DEVICE once, when the class is initialized.
 */
package unnamed;

/** The device's name. */
public final class DeviceInfo {
    public static final String deviceName = android.os.Build.DEVICE;

    private DeviceInfo() {
    }
}
