/*
 * The private constructor makes DEFAULT the only instance; it holds no state.
 */
package unnamed;

/** A log sink's message formatter. */
public final class Formatters {
    public static final Formatters DEFAULT = new Formatters();

    private Formatters() {
    }
}
