/*
 * execute runs body when one is set and otherwise does nothing; it never reads value.
 */
package unnamed;

/** A value in scope, with the body to run for it. */
public final class ScopedBody {
    public Object value;
    public Runnable body;

    public void execute() {
        if (body != null) {
            body.run();
        }
    }
}
