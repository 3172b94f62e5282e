/*
 * Identity is the id string alone. equals and hashCode both use it, so groups with the same id
 * match across instances, and toString prints it.
 */
package unnamed;

/** The group a video candidate belongs to. */
public final class CandidateGroup {
    public final String id;

    public CandidateGroup(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CandidateGroup && id.equals(((CandidateGroup) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
