/*
 * call receives the target and its arguments as one raw List.
 */
package unnamed;

import java.util.List;

/** Calls a target with a list of arguments. */
public interface Invoker {
    Object call(Object target, List arguments);
}
