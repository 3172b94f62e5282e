package unnamed;

/** Media3's VideoFrameReleaseControl as the default sink takes it. */
public interface VideoFrameReleaseControl {
}
