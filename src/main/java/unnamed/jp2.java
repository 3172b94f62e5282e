package unnamed;

/** Media3's VideoFrameRenderControl frame renderer as the default sink takes it. */
public interface jp2 {
}
