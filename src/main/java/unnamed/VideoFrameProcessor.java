package unnamed;

/** Media3's VideoFrameProcessor: the stage frames are drawn by. */
public interface VideoFrameProcessor {
}
