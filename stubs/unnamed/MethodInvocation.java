// Stand-in for the Flutter embedding's MethodCall (the Flutter embedding is a host that no registry
// serves).
package unnamed;

import java.util.Map;

/** A method call: its name and its arguments. */
public class MethodInvocation {
    public final Object method;
    public final Object arguments;

    public MethodInvocation(Object method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** One named argument; null when there are no arguments, ClassCastException when they are no map. */
    public final Object argument(String key) {
        if (arguments == null) {
            return null;
        }
        // Flutter's MethodCall also reads a JSONObject argument; here it throws
        // ClassCastException.
        return ((Map) arguments).get(key);
    }
}
