package unnamed;

/** What a consumer is handed. */
public interface Payload {
}
