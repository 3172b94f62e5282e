/*
 * isActive is the only method, so lambdas can implement it.
 */
package unnamed;

/** Whether a job still runs. */
public interface JobState {
    boolean isActive();
}
