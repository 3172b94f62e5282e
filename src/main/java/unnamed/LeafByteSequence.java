package unnamed;

/** A byte sequence that holds its bytes itself, as a whole array or a range of one. */
public abstract class LeafByteSequence extends ByteSequence {
    @Override
    public abstract LeafByteSequence substring(int beginIndex, int endIndex);
}
