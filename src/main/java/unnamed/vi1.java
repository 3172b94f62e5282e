package unnamed;

/** A media clock: playback parameters (d, e) and the position (k). */
public interface vi1 {
    jv1 d();

    void e(jv1 playbackParameters);

    long k();
}
