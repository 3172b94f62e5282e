/*
 * Implementations run one call on client and finish completion with its outcome.
 */
package unnamed;

/** A call made on a bound service client, completing a task. */
public interface RemoteInvocation {
    void accept(Object client, Object completion);
}
