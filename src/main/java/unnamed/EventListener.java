/*
 * Calls a named one-argument method on a fixed receiver by reflection, so it can serve as a Kotlin
 * Function1. dispatch and emit both just call invoke. Of the constructor's arguments, only the
 * receiver and the name are kept.
 */
package unnamed;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function1;

/** A bound one-argument method reference (kotlin's FunctionReferenceImpl): calls name on receiver. */
public class EventListener implements Function1<Object, Object> {
    public final Object receiver;
    public final String name;

    public EventListener(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this.receiver = receiver;
        this.name = name;
    }

    public void dispatch(Object value) {
        invoke(value);
    }

    public void emit(Object value) {
        invoke(value);
    }

    @Override
    public Object invoke(Object value) {
        // Scans the receiver's public methods, inherited ones included, and calls the first one
        // with this name and one parameter. getMethods gives no fixed order, so with overloads the
        // one chosen is not predictable.
        for (Method method : receiver.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                try {
                    return method.invoke(receiver, value);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // Unwraps the called method's own exception. A RuntimeException is rethrown as
                    // it is; anything else is wrapped in a RuntimeException.
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No method " + name);
    }
}
