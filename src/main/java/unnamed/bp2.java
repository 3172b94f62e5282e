package unnamed;

/** Media3's VideoFrameProcessingException. */
public final class bp2 extends Exception {
    public bp2(String message) {
        super(message);
    }
}
