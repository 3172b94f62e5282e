package unnamed;

/** Stand-in for Media3's DefaultTrackSelector: holds parameters and tells the player when they change. */
public class ParameterizedSelector {
    public TrackParameters parameters = TrackParameters.DEFAULT;
    Runnable invalidationListener;

    /** The id of the audio rendition to play (its first format's id); null leaves the first. */
    public String preferredAudioId() {
        return null;
    }

    public void setParameters(TrackParameters parameters) {
        this.parameters = parameters;
        // The listener runs even for equal parameters, while DefaultTrackSelector invalidates only
        // when they change.
        if (invalidationListener != null) {
            invalidationListener.run();
        }
    }
}
