// Stand-in for the Flutter engine's MethodCall (the Flutter embedding is a host that no registry
// serves).
package unnamed;

import java.util.Map;

/** A method call: its name (z) and its arguments (A). */
public final class nz1 extends MethodInvocation {
    public final Object z;
    public final Object A;

    public nz1(String method, Object arguments) {
        super(method, arguments);
        this.z = method;
        this.A = arguments;
    }

    /** One named argument; null when there are no arguments, ClassCastException when they are no map. */
    public final Object h(String key) {
        if (A == null) {
            return null;
        }
        return ((Map) A).get(key);
    }
}
