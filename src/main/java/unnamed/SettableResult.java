/*
 * Abstract setters for a value or an error, each returning a boolean.
 */
package unnamed;

/** A future set by hand. */
public abstract class SettableResult {
    public abstract boolean set(Object value);

    public abstract boolean setException(Throwable error);
}
