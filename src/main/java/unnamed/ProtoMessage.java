/*
 * Marker type that adds no members beyond those of MessageAccessor.
 */
package unnamed;

public interface ProtoMessage extends MessageAccessor
{
}
