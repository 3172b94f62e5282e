// Stand-in for the Flutter embedding's PlatformChannel.SystemChromeStyle (the Flutter embedding is a
// host that no registry serves).
package unnamed;

/** System bar colours and icon brightness; null fields are left as they are. */
public final class OverlayStyle {
    /**
     * Flutter's SystemChromeStyle keeps these fields final and gives icon brightness as a
     * Brightness value.
     */
    public Integer statusBarColor;
    public Boolean statusBarDark;
    public Integer navigationBarColor;
    public Boolean navigationBarDark;
}
