// Stand-in for a Firebase component factory (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

/** Builds a component for its owner. */
public interface ComponentFactory {
    Object create(ComponentOwner owner);
}
