package unnamed;

/** A display output that shows HDR pictures. */
public interface HdrOutput {
}
