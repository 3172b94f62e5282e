/*
 * null gives 0; otherwise the ordinal, so CoverageKind's constant order fixes each number.
 */
package unnamed;

/** Numbers the coverage kinds for the parser's switch: 1 whole period, 2 segment list, 0 none. */
public final class Kinds {
    private Kinds() {
    }

    public static int of(CoverageKind kind) {
        return kind == null ? 0 : kind.ordinal();
    }
}
