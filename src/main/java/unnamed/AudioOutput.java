/*
 * Mutable holder of the capabilities receiver, which stays null until set.
 */
package unnamed;

/** An audio output and its capabilities receiver. */
public final class AudioOutput {
    public CapabilitiesReceiver capabilitiesReceiver;
}
