// Stand-in for a Firebase component owner (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

import java.util.concurrent.Callable;

/** A component owner whose builds run one at a time. */
public final class ComponentOwner {
    public final Serial serial = new Serial();

    public static final class Serial {
        /** Runs task under this lock and returns what it built. */
        public synchronized Object call(Callable task) {
            try {
                return task.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
