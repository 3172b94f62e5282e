/*
 * A static registry of app instances keyed by name. getByName throws IllegalStateException for an
 * unknown name and delete removes the entry, but the constructor never adds one.
 */
package unnamed;

/** A Firebase app by name. */
public final class AppInstance {
    public static final java.util.Map<String, AppInstance> APPS = new java.util.HashMap<>();
    public final String name;

    public AppInstance(String name) {
        this.name = name;
    }

    public static AppInstance getByName(String name) {
        AppInstance app = APPS.get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        }
        return app;
    }

    public void delete() {
        APPS.remove(name);
    }
}
