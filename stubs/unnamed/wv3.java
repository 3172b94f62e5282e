package unnamed;

/** Stands in for Play services' Tasks (not served here): T() completes once all given tasks have. */
public final class wv3 {
    private wv3() {}

    public static hv3 T(hv3... tasks) {
        hv3 all = new hv3();
        int[] left = {tasks.length};
        for (hv3 task : tasks) {
            task.whenDone(() -> {
                synchronized (left) {
                    if (--left[0] == 0) all.complete(tasks, null);
                }
            });
        }
        if (tasks.length == 0) all.complete(tasks, null);
        return all;
    }
}
