/*
 * Immutable holder that keeps one RevisionController reference, set once at construction.
 */
package unnamed;

/** What DeferredRevisionUpdate's holder holds: the controller that takes a revision. */
public final class RevisionOwner {
    public final RevisionController controller;

    public RevisionOwner(RevisionController controller) {
        this.controller = controller;
    }
}
