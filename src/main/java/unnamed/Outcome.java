/*
 * A non-final holder of one immutable result value, which may be null.
 */
package unnamed;

/** A successful result value. */
public class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }
}
