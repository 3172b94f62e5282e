/*
 * Keeps only the receiver and the method name, ignoring the other constructor arguments. run looks
 * up a public no-argument method of that name on the receiver's runtime class and calls it.
 */
package unnamed;

/** A bound method reference without arguments (kotlin's FunctionReferenceImpl), run as a GuardedAction. */
public final class CacheManager implements GuardedAction {
    public final Object receiver;
    public final String name;

    public CacheManager(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this.receiver = receiver;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            receiver.getClass().getMethod(name).invoke(receiver);
        } catch (ReflectiveOperationException e) {
            // This also wraps a failure thrown by the called method, which reflection reports as
            // InvocationTargetException.
            throw new IllegalStateException(e);
        }
    }
}
