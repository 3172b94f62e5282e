package unnamed;

/** Media3's (Guava) ImmutableCollection. */
public class dr0 {
}
