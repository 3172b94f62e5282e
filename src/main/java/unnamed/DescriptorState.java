package unnamed;

/** What the playlist says about its image tracks. */
public final class DescriptorState {
}
