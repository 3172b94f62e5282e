/*
 * Ties a result callback to a lifecycle. On start it registers the callback and contract under key
 * and delivers any result that arrived in the meantime. On stop it removes the callback, and on
 * destroy it unregisters the key. A waiting result can be an already parsed value in parsedResults
 * or a raw ActivityResult in the pendingResults bundle. Each is removed before it is delivered, so
 * it is handed over only once.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class LifecycleCallbackObserver implements LifecycleEventListener {
    public final ResultRegistry registry;
    public final String key;
    public final IndexedCallback callback;
    public final ResultContract contract;

    public LifecycleCallbackObserver(ResultRegistry registry, String key, IndexedCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        ResultRegistry registry = this.registry;
        Objects.requireNonNull(registry);
        Bundle pendingResults = registry.pendingResults;
        Map callbacks = registry.callbacks;
        LinkedHashMap parsedResults = registry.parsedResults;
        String key = this.key;
        if (LifecycleEvent.ON_START != event) {
            if (LifecycleEvent.ON_STOP == event) {
                callbacks.remove(key);
                return;
            } else {
                if (LifecycleEvent.ON_DESTROY == event) {
                    registry.unregister(key);
                    return;
                }
                return;
            }
        }
        callbacks.put(key, new CallbackEntry(this.callback, this.contract));
        // If both forms are waiting, the parsed value is delivered first, then the raw record,
        // which is parsed through the contract.
        if (parsedResults.containsKey(key)) {
            Object parsed = parsedResults.get(key);
            parsedResults.remove(key);
            this.callback.accept(parsed);
        }
        ActivityResult record = (ActivityResult) BundleHelper.getParcelable(key, pendingResults);
        if (record != null) {
            pendingResults.remove(key);
            this.callback.accept(this.contract.parseResult(record.data, record.resultCode));
        }
    }
}
