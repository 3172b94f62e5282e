package unnamed;

/** Stands in for Remote Config's cache of activated configs (Firebase is not served here): b() reads it; it is empty. */
public final class wy {
    public ai2 b() {
        ai2 task = new ai2();
        task.complete(null, null);
        return task;
    }
}
