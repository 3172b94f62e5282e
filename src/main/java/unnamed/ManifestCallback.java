/*
 * Single-method, so MediaFactory can pass a lambda; the elements arrive untyped in a raw List.
 */
package unnamed;

import java.util.List;

/** Takes, for each segment URL of a representation with several base URLs, the URL under each base. */
public interface ManifestCallback {
    void accept(List alternatives);
}
