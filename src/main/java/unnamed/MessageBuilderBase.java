package unnamed;

/** Builds on one message; a copy of the builder shares that message until either changes it. */
public abstract class MessageBuilderBase implements Cloneable {
    public MessageBase message;

    protected MessageBuilderBase(MessageBase message) {
        this.message = message;
    }

    public Object copyBuilder() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
