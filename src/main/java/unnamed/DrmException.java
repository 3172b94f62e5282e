/*
 * An unchecked failure that carries its code and uses the code's enum name as its message.
 */
package unnamed;

/** A player failure with its code. */
public class DrmException extends RuntimeException {
    public final DrmErrorCode code;

    public DrmException(DrmErrorCode code, Throwable cause) {
        super(code.name(), cause);
        this.code = code;
    }
}
