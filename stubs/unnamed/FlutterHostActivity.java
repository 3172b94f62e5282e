// Stand-in for the Flutter embedding's FlutterFragmentActivity and the AndroidX ComponentActivity
// parts it brings (fragment lookup, activity results, lifecycle events); the Flutter embedding is a
// host that no registry serves. It draws nothing.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Gets its engine from provideFlutterEngine, has configureFlutterEngine set it up, and sends lifecycle events. */
public class FlutterHostActivity extends HostActivity implements LifecycleSource {
    /** Fragments by tag. */
    public static final class FragmentManager {
        public final Map<String, HostFragment> fragments = new HashMap<>();

        public HostFragment findFragmentByTag(String tag) {
            return fragments.get(tag);
        }
    }

    public HostFragment flutterFragment;
    public EngineHandle engine;
    public final ResultRegistry activityResultRegistry = new ResultRegistry(this);
    private final FragmentManager fragmentManager = new FragmentManager();
    private final List<LifecycleEventListener> observers = new ArrayList<>();
    private int nextLauncher;

    public EngineHandle provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(EngineHandle engine) {
        PluginRegistrar.attachEngine(engine);
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    public final ResultLauncher registerForActivityResult(ResultContract contract, IndexedCallback callback) {
        return activityResultRegistry.register("activity_rq#" + nextLauncher++, this, contract, callback);
    }

    @Override
    public void addObserver(LifecycleEventListener observer) {
        // An observer added late gets no past events here; AndroidX's LifecycleRegistry brings a
        // new observer up to the current state.
        observers.add(observer);
    }

    private void dispatch(LifecycleEvent event) {
        for (LifecycleEventListener observer : new ArrayList<>(observers)) {
            observer.onStateChanged(this, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = provideFlutterEngine(this);
        if (engine == null) {
            engine = new EngineHandle(this);
        }
        configureFlutterEngine(engine);
        engine.channels.attach(this);
        engine.plugins.attachToActivity(this);
        dispatch(LifecycleEvent.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatch(LifecycleEvent.ON_START);
    }

    @Override
    protected void onStop() {
        dispatch(LifecycleEvent.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dispatch(LifecycleEvent.ON_DESTROY);
        engine.plugins.detachFromActivity();
        engine.channels.detach();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
