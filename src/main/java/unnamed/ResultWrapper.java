/*
 * Stores one value as given; the reader must check whether it is a failure.
 */
package unnamed;

/** A result held as an object: the value, or a kotlin.Result.Failure holding the exception. */
public final class ResultWrapper {
    public final Object value;

    public ResultWrapper(Object value) {
        this.value = value;
    }
}
