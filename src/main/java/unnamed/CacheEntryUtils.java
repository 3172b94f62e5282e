package unnamed;

import java.io.IOException;

/** Closes sources without letting a failed close hide what happened before. */
public final class CacheEntryUtils {
    private CacheEntryUtils() {
    }

    public static void closeQuietly(ByteSource source) {
        try {
            if (source != null) {
                source.close();
            }
        } catch (IOException ignored) {
        }
    }
}
