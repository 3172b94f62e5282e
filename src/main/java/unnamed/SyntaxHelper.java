/*
 * Maps a schema's syntax name to a number. A null or unknown name gives 2.
 */
package unnamed;

public final class SyntaxHelper {
    private SyntaxHelper() {
    }

    /** 1 for proto3, whose messages have no extensions; 2 for any other syntax. */
    public static int normalize(String syntax) {
        return "proto3".equals(syntax) ? 1 : 2;
    }
}
