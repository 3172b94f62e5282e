// Placeholder for src/main/java/unnamed/VideoPlayerImpl.java until that file joins the build (issue
// 4): it holds only what DispatchRunnable reads. Delete this file when the real one comes in.
package unnamed;

/** The player's count of pending operations. */
public class VideoPlayerImpl {
    public int pendingCount;
}
