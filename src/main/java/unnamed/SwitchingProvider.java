/*
 * Builds one of three objects, selected by id, from two stored values whose types depend on that
 * id.
 */
package unnamed;

import android.content.Context;

public final class SwitchingProvider implements ValueProvider {
    public final int id;
    public final Object first;
    public final Object second;

    public SwitchingProvider(Object first, int id, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        // Case 0 runs a component build through the target's serial caller. Case 1 makes
        // heart-beat storage from a context and string. Any other id makes data-collection storage
        // from an app and context. Values of the wrong type fail with ClassCastException.
        switch (this.id) {
            case 0:
                ComponentFactory source = (ComponentFactory) this.first;
                ComponentOwner target = (ComponentOwner) this.second;
                return target.serial.call(new ComponentBuild(target, source));
            case 1:
                Context context = (Context) this.first;
                return new HeartBeatInfoStorage(context, (String) this.second);
            default:
                FirebaseApp container = (FirebaseApp) this.first;
                Context context2 = (Context) this.second;
                return new DataCollectionConfigStorage(context2, container.getPersistenceKey(), (EventBus) container.components.get(EventBus.class));
        }
    }
}
