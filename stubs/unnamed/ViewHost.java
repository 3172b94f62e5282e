// Stand-in for the Flutter embedding's PlatformViewsController view registry and its views (the
// Flutter embedding is a host that no registry serves).
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** registry.factories: view factories by view type; views: the live views by id. */
public final class ViewHost {
    public static final class Registry {
        public final Object factories = new HashMap<String, PlatformViewFactory>();
    }

    public final Registry registry = new Registry();
    public Context context;
    public final Map<Integer, PlatformViewInstance> views = new HashMap<>();

    public ViewHost(Context context) {
        this.context = context;
    }

    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        HashMap<String, PlatformViewFactory> factories = (HashMap<String, PlatformViewFactory>) registry.factories;
        if (factories.containsKey(viewType)) {
            return false;
        }
        factories.put(viewType, factory);
        return true;
    }

    /** Creates a view through its factory; used by the texture and hybrid paths. */
    public View create(int id, String viewType, int direction, Object params) {
        PlatformViewFactory factory = ((HashMap<String, PlatformViewFactory>) registry.factories).get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        if (views.containsKey(id)) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + id);
        }
        PlatformViewInstance instance = factory.create(context, id, params);
        View view = instance.getView();
        // Any direction value is applied here, whereas Flutter's PlatformViewsController throws
        // IllegalStateException for one that is neither LTR nor RTL.
        view.setLayoutDirection(direction);
        views.put(id, instance);
        return view;
    }

    public void dispose(int id) {
        PlatformViewInstance instance = views.remove(id);
        if (instance == null) {
            throw new IllegalStateException("Trying to dispose a platform view with unknown id: " + id);
        }
        instance.dispose();
    }
}
