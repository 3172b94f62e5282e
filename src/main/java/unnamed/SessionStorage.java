/*
 * Builds session file paths of the form root/sessions/<sessionId>/<name> through a FileStore made
 * from the given root.
 */
package unnamed;

import java.io.File;

/** Crashlytics' session files. */
public final class SessionStorage {
    public static final class FileStore {
        public final File root;

        public FileStore(File root) {
            this.root = root;
        }

        public File getSessionFile(String sessionId, String name) {
            File dir = new File(new File(root, "sessions"), sessionId);
            // Creates the directory and its parents on every call. For session abc and name log
            // the result is root/sessions/abc/log.
            dir.mkdirs();
            return new File(dir, name);
        }
    }

    public final FileStore fileStore;

    public SessionStorage(File root) {
        this.fileStore = new FileStore(root);
    }
}
