package unnamed;

/** Stand-in for Media3's DefaultTrackSelector: holds parameters and tells the player when they change. */
public class ParameterizedSelector {
    public TrackParameters parameters = TrackParameters.DEFAULT;
    Runnable invalidationListener;

    public void setParameters(TrackParameters parameters) {
        this.parameters = parameters;
        if (invalidationListener != null) {
            invalidationListener.run();
        }
    }
}
