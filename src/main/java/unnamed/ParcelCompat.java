/*
 * Holds one mutable static int shared by all callers; the class cannot be instantiated.
 */
package unnamed;

/** Parcel helpers' shared marker. */
public final class ParcelCompat {
    public static int marker;

    private ParcelCompat() {
    }
}
