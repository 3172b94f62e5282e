// Stand-in for FirebaseApp (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

import java.util.Map;

/** One named Firebase app and the components it holds. */
public final class FirebaseApp {
    public final String name;
    public final String appId;
    public final Components components;

    public FirebaseApp(String name, String appId, Map components) {
        this.name = name;
        this.appId = appId;
        this.components = new Components(components);
    }

    /** The key the app's stored settings are kept under. */
    public String getPersistenceKey() {
        // The raw name and app id are joined here, while FirebaseApp joins URL-safe Base64
        // encodings of both.
        return name + "+" + appId;
    }

    /** The app's components by type. */
    public static final class Components {
        private final Map byType;

        Components(Map byType) {
            this.byType = byType;
        }

        public Object get(Class type) {
            return byType.get(type);
        }
    }
}
