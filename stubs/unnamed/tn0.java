// Stand-in for FirebaseApp (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

import java.util.Map;

/** One named Firebase app and the components it holds. */
public final class tn0 {
    public final String name;
    public final String appId;
    public final Components d;

    public tn0(String name, String appId, Map components) {
        this.name = name;
        this.appId = appId;
        this.d = new Components(components);
    }

    /** The key the app's stored settings are kept under. */
    public String f() {
        return name + "+" + appId;
    }

    /** The app's components by type. */
    public static final class Components {
        private final Map byType;

        Components(Map byType) {
            this.byType = byType;
        }

        public Object a(Class type) {
            return byType.get(type);
        }
    }
}
