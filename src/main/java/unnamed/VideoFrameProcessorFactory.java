package unnamed;

/** Media3's VideoFrameProcessor.Factory as the default sink takes it. */
public interface VideoFrameProcessorFactory {
}
