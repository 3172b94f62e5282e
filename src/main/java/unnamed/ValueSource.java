package unnamed;

public interface ValueSource {
    Boolean asBoolean();

    Double asDouble();

    Object convert(o10 continuation);

    Origin getSource();
}
