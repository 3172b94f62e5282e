package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** State checks, and the decoders known to need the output surface workaround, by name. */
public final class CoroutineLauncher {
    public static final Set<String> blocklistedDecoders = new CopyOnWriteArraySet<>();

    private CoroutineLauncher() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static boolean isBlocklistedDecoder(String name) {
        return blocklistedDecoders.contains(name);
    }
}
