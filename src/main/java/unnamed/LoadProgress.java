package unnamed;

/** A listener of a playback view's progress, as PlaybackController2.addListener takes it; no file calls a member of it. */
public interface LoadProgress {
}
