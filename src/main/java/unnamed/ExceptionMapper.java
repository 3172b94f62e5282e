package unnamed;

public final class ExceptionMapper implements Transformer {
    public static final ExceptionMapper INSTANCE = new ExceptionMapper();

    /**
     * Never returns: rethrows the SourceException as a CodedException that keeps its cause code and
     * message.
     */
    @Override
    public final ResultFuture apply(Object value) {
        SourceException sourceException = (SourceException) value;
        throw new CodedException(sourceException.cause.code, sourceException.getMessage(), sourceException);
    }
}
