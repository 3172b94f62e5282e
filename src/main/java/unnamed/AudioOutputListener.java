package unnamed;

/** Told of audio output changes. */
public interface AudioOutputListener {
}
