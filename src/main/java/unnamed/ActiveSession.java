/*
 * Plain mutable holder of a session's registry, id, jobs map, coroutine scope and released flag,
 * with no logic of its own.
 */
package unnamed;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CoroutineScope;

/** A session in its registry, with its jobs and scope; released once. */
public final class ActiveSession {
    public boolean released;
    public SessionRegistry registry;
    public long id;
    public LinkedHashMap jobs;
    public CoroutineScope scope;
}
