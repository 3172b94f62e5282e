/*
 * Abstract base that declares computing a hash code against a MessageSchema and writing to an
 * OutputSink, with an int field shared with subclasses.
 */
package unnamed;

import java.io.IOException;

public abstract class Serializer
{
    protected int memoizedHashCode;
    
    public abstract int computeHashCode(final MessageSchema codec);
    
    public abstract void writeTo(final OutputSink output) throws IOException;
}
