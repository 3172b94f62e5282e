package unnamed;

import java.io.Serializable;
import java.util.Map;

/** A map from each key to a collection of values; totalSize counts the values of all keys. */
public abstract class MultiValueMap implements Serializable {
    public int totalSize;

    public abstract Map asMap();

    public abstract void clear();
}
