/*
 * Abstract MediaUtil subtype whose subclasses supply a SourceHandle through getSource.
 */
package unnamed;

public abstract class SourceProvider extends MediaUtil {
   public abstract SourceHandle getSource();
}
