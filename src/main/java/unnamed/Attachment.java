package unnamed;

/** A call made for a request (OkHttp's Call). */
public interface Attachment {
}
