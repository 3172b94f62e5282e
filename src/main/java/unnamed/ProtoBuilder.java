/*
 * Subclasses implement build to produce the finished message object.
 */
package unnamed;

/** A message builder. */
public abstract class ProtoBuilder {
    public abstract Object build();
}
