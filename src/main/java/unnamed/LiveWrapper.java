/*
 * A message builder whose owner is the message it wraps. Cloning returns whatever copyBuilder
 * produces.
 */
package unnamed;

public final class LiveWrapper extends MessageBuilderBase implements BuilderView
{
    @Override
    public final MessageBase getOwner()
    {
        return this.message;
    }

    @Override
    public final Object clone()
    {
        return copyBuilder();
    }

    public LiveWrapper(MessageBase message)
    {
        super(message);
    }
}
