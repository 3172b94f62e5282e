/*
 * An immutable pair of label strings, either of which may be null.
 */
package unnamed;

/** The labels of the selected quality. */
public final class DisplayLabel {
    public final String primary;
    public final String secondary;

    public DisplayLabel(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
