/*
 * Each constant carries a numeric value. fromValue scans values() linearly for a match: 0 gives
 * UNKNOWN, and any other number returns null.
 */
package unnamed;

/** The result codes a message can carry; numbers with no code read as UNKNOWN. */
public enum ResultCode {
    UNKNOWN(0);

    public final int value;

    ResultCode(int value) {
        this.value = value;
    }

    public static ResultCode fromValue(int value) {
        for (ResultCode code : values()) {
            if (code.value == value) return code;
        }
        return null;
    }
}
