/*
 * deviceInfo joins Build.DEVICE and Build.MODEL once, when the class is initialized.
 */
package unnamed;

/** Device facts. */
public final class Platform {
    public static final String deviceInfo = android.os.Build.DEVICE + ", " + android.os.Build.MODEL;

    private Platform() {
    }
}
