/*
 * An Action whose call throws IllegalStateException unless it runs on the main looper's thread,
 * and otherwise returns Unit.
 */
package unnamed;

import android.os.Looper;

/** Action 18: refuses to go on off the main thread (the player's calls all run there). */
public final class DefaultAction implements Action {
    public final int kind;

    public DefaultAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call() {
        // The loopers are compared by identity; a thread with no looper gets null and also throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
        return kotlin.Unit.INSTANCE;
    }
}
