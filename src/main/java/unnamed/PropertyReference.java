package unnamed;

/** kotlin.jvm.internal.PropertyReference: a property by name. */
public class PropertyReference implements PropertyHandle {
    public final String name;

    public PropertyReference(String name) {
        this.name = name;
    }
}
