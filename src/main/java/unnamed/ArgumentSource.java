/*
 * Gives the argument list on demand, as a raw List.
 */
package unnamed;

import java.util.List;

/** Supplies the arguments of a call when it is made. */
public interface ArgumentSource {
    List getArguments();
}
