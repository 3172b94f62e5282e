/*
 * Gives iterator code one static call that throws NoSuchElementException; the private constructor
 * keeps the class from being instantiated.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Throws the exception of a failed iterator check. */
public final class Preconditions {
    private Preconditions() {}

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
