/*
 * One-method callback that receives a revision number together with a flag.
 */
package unnamed;

/** Takes a revision (no present file implements it). */
public interface RevisionController {
    void update(long revision, boolean flag);
}
