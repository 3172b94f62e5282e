// Stand-in for the Flutter embedding's PlatformChannel.ClipboardContentFormat (the Flutter embedding
// is a host that no registry serves).
package unnamed;

/** The clipboard formats the framework asks for. */
public enum ClipboardFormat {
    PLAIN_TEXT;

    public static ClipboardFormat fromValue(String value) throws NoSuchFieldException {
        if ("text/plain".equals(value)) {
            return PLAIN_TEXT;
        }
        throw new NoSuchFieldException("No such ClipboardContentFormat: " + value);
    }
}
