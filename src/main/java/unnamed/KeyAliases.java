/*
 * encode removes the prefix only when the string starts with it.
 */
package unnamed;

/** The Android Keystore alias of a key: a key URI "android-keystore://ALIAS" or the alias itself. */
public final class KeyAliases {
    static final String PREFIX = "android-keystore://";

    private KeyAliases() {
    }

    public static String encode(String keyAlias) {
        return keyAlias.startsWith(PREFIX) ? keyAlias.substring(PREFIX.length()) : keyAlias;
    }
}
