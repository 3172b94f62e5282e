/*
 * One method that returns a Bundle holding the state to save.
 */
package unnamed;

import android.os.Bundle;

/** SavedStateRegistry.SavedStateProvider. */
public interface StateSnapshotProvider {
    Bundle saveState();
}
