package unnamed;

/** A result that comes later (a Play-services Task). */
public interface ResultFuture {
}
