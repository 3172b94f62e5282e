package unnamed;

/** The one video effect set while an output size is configured: frames pass the video graph unchanged. */
public final class FlushAction {
}
