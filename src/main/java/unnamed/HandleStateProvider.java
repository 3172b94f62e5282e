/*
 * Builds a saved-state Bundle for a registry. saveState starts from a copy of any pendingState,
 * then walks the handles map of a HandlesHolder taken from stateHolder, which wraps an initializer
 * given the owner. When that map is empty it clears restored and returns the bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class HandleStateProvider implements StateSnapshotProvider {
   public boolean restored;
   public Bundle pendingState;
   public final StateRegistry registry;
   public final LazyValue stateHolder;

   public HandleStateProvider(StateRegistry registry, StoreOwner owner) {
      Objects.requireNonNull(registry);
      this.registry = registry;
      this.stateHolder = new LazyValue(new DeferredInit(6, owner));
   }

   @Override
   public final Bundle saveState() {
      Bundle state = new Bundle();
      // A null pendingState adds nothing, so the result then holds only what the handles
      // contribute.
      Bundle pending = this.pendingState;
      if (pending != null) {
         state.putAll(pending);
      }

      Iterator iterator = ((HandlesHolder) this.stateHolder.getValue()).handles.entrySet().iterator();
      if (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         String key = (String) entry.getKey();
         ((StateHandle) entry.getValue()).getClass();
         throw null;
      } else {
         this.restored = false;
         return state;
      }
   }
}
