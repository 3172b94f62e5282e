/*
 * A Runnable that writes the message to the info log under the FirebaseCrashlytics tag, after
 * elapsedMillis and a space.
 */
package unnamed;

/** Writes one log line at its time offset. */
public final class LogTask implements Runnable {
    public final ReportingCore core;
    public final long elapsedMillis;
    public final String message;

    public LogTask(ReportingCore core, long elapsedMillis, String message) {
        this.core = core;
        this.elapsedMillis = elapsedMillis;
        this.message = message;
    }

    @Override
    public void run() {
        // E.g. 1500 and "start" log as "1500 start".
        android.util.Log.i("FirebaseCrashlytics", elapsedMillis + " " + message);
    }
}
