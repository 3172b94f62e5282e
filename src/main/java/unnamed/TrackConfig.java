/*
 * Holds dependency-graph providers as public mutable fields, mixing InstanceProvider and
 * CachedProvider slots; this class assigns none of them, so each stays null until set from
 * outside.
 */
package unnamed;

public final class TrackConfig implements DependencyGraph {
   public InstanceProvider primaryHandler;
   public InstanceProvider secondaryHandler;
   public CachedProvider primaryFilter;
   public CachedProvider tertiaryHandler;
   public InstanceProvider secondaryFilter;
   public CachedProvider quaternaryHandler;
   public InstanceProvider tertiaryFilter;
   public CachedProvider quinaryHandler;
   public InstanceProvider quaternaryFilter;
   public CachedProvider senaryHandler;
   public CachedProvider septenaryHandler;
   public CachedProvider octonaryHandler;
   public CachedProvider nonaryHandler;
   public CachedProvider denaryHandler;
   public CachedProvider undenaryHandler;
   public CachedProvider quinaryFilter;
}
