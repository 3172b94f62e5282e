package unnamed;

/** Performance monitoring's service. */
public final class PerfService {
    private static final PerfService INSTANCE = new PerfService();

    public static PerfService getInstance() {
        return INSTANCE;
    }
}
