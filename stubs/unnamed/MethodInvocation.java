// Stand-in for the Flutter embedding's MethodCall under the names PluginHandler reads (the Flutter
// embedding is a host that no registry serves); nz1 is the same call.
package unnamed;

/** A method call: its name and its arguments. */
public class MethodInvocation {
    public final Object method;
    public final Object arguments;

    public MethodInvocation(Object method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
