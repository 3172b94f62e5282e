package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Decoders known to need the output surface workaround, by name. */
public final class CoroutineLauncher {
    public static final Set<String> blocklistedDecoders = new CopyOnWriteArraySet<>();

    private CoroutineLauncher() {
    }

    public static boolean isBlocklistedDecoder(String name) {
        return blocklistedDecoders.contains(name);
    }
}
