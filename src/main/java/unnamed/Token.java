package unnamed;

/** Identifies one job. */
public final class Token {
    /** The job it stands for. */
    public kotlinx.coroutines.Job task;
}
