package unnamed;

/** The video graph's listener for frames the default sink renders. */
public final class mv1 {
    public final VideoPlayerImpl owner;

    public mv1(VideoPlayerImpl owner) {
        this.owner = owner;
    }
}
