package unnamed;

/** Stands in for Play services' Tasks (not served here): whenAllComplete() completes once all given tasks have. */
public final class PlayServicesTasks {
    private PlayServicesTasks() {}

    public static PlayServicesTask whenAllComplete(PlayServicesTask... tasks) {
        PlayServicesTask all = new PlayServicesTask();
        int[] left = {tasks.length};
        for (PlayServicesTask task : tasks) {
            task.whenDone(() -> {
                synchronized (left) {
                    // The result is the task array, where Play services gives a list of the tasks.
                    if (--left[0] == 0) all.complete(tasks, null);
                }
            });
        }
        if (tasks.length == 0) all.complete(tasks, null);
        return all;
    }
}
