package unnamed;

/** Assembles packets from a stream's pages. */
public final class PacketAssembler {
}
