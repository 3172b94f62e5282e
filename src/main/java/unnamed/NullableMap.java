/*
 * A serializable abstract map whose subclasses report, through backingMap, the plain map holding
 * their entries, if any.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Map;

/** A compact map that may hand its entries to a plain backing map; backingMap() is null until then. */
public abstract class NullableMap extends AbstractMap implements Serializable {
    public abstract Map backingMap();
}
