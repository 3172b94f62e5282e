/*
 * register gives each new key a request code and observes the source, and launch starts the
 * activity with that code. dispatchResult maps a returned code back to its key, then either
 * delivers the parsed result or stores the raw one. unregister drops all state for the key.
 * requestCodes and keys are inverse maps that are kept in step.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity results by key: a result goes to the key's callback while its source is started, and
 * is kept in pendingResults until the next ON_START otherwise (LifecycleCallbackObserver).
 */
public final class ResultRegistry {
    private static final int FIRST_REQUEST_CODE = 0x10000;

    public final Activity activity;
    public final Bundle pendingResults = new Bundle();
    public final Map callbacks = new HashMap();
    public final LinkedHashMap parsedResults = new LinkedHashMap();
    public final Map<String, Integer> requestCodes = new HashMap<>();
    public final Map<Integer, String> keys = new HashMap<>();

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final ResultLauncher register(String key, LifecycleSource source, ResultContract contract, IndexedCallback callback) {
        if (!requestCodes.containsKey(key)) {
            // Codes follow the map size: the first key gets 0x10000 and the second 0x10001.
            // Registering the same key again keeps its code.
            int requestCode = FIRST_REQUEST_CODE + requestCodes.size();
            requestCodes.put(key, requestCode);
            keys.put(requestCode, key);
        }
        // An observer is added on every call, even for a key that is already registered.
        source.addObserver(new LifecycleCallbackObserver(this, key, callback, contract));
        return new ResultLauncher(this, key, contract);
    }

    public final void launch(String key, ResultContract contract, Object input) {
        Integer requestCode = requestCodes.get(key);
        if (requestCode == null) {
            throw new IllegalStateException("Launching an unregistered result contract: " + key);
        }
        // The result does not come back through this call; it returns later through the activity.
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode);
    }

    /** Hands a result to its key's callback, or keeps it; false when the request code is not this registry's. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = keys.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackEntry entry = (CallbackEntry) callbacks.get(key);
        if (entry != null) {
            // With a live callback, the contract parses the result and the callback receives it at
            // once; nothing is stored.
            entry.callback.accept(entry.contract.parseResult(data, resultCode));
        } else {
            // Otherwise any earlier parsed result for the key is dropped, and the raw result is
            // kept as an ActivityResult in the bundle, replacing any pending one.
            parsedResults.remove(key);
            pendingResults.putParcelable(key, new ActivityResult(data, resultCode));
        }
        return true;
    }

    public final void unregister(String key) {
        // The key is removed from both code maps and from every result store, so a later result
        // for its code makes dispatchResult return false.
        Integer requestCode = requestCodes.remove(key);
        if (requestCode != null) {
            keys.remove(requestCode);
        }
        callbacks.remove(key);
        parsedResults.remove(key);
        pendingResults.remove(key);
    }
}
