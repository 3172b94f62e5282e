// Stand-in for a Firebase component build step (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

import java.util.concurrent.Callable;

/** Builds source's component for target. */
public final class ComponentBuild implements Callable {
    private final ComponentOwner target;
    private final ComponentFactory source;

    public ComponentBuild(ComponentOwner target, ComponentFactory source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public Object call() {
        return source.create(target);
    }
}
