/*
 * Answers a pending pick request with a local copy of the document the user chooses in the system
 * picker. OPEN_DOCUMENT builds the picker intent from the MIME types passed as input and reduces
 * the activity result to a Uri. The launcher is registered in the constructor, and
 * onDocumentPicked takes the Uri, filters it by allowedExtensions, copies it into the cache and
 * replies. pendingResult and allowedExtensions are read when the pick returns; this class itself
 * only clears pendingResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.example.tvs.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Set;

/**
 * The subtitles channel's document picker: the pending pickFile result, the extensions it allows,
 * and the launcher of the system picker. A picked document is copied to cache/subtitles and the
 * pending call is answered with that file's path; a cancelled pick, or a document whose extension
 * is not allowed (when any are given), is answered with null.
 */
public final class ChannelSupport {
    public static final ResultContract OPEN_DOCUMENT = new ResultContract() {
        @Override
        public Intent createIntent(Context context, Object input) {
            return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input)
                    .setType("*/*");
        }

        @Override
        public Object parseResult(Intent data, int resultCode) {
            // Any result other than RESULT_OK, or one with no data, gives null, which
            // onDocumentPicked answers as a cancelled pick.
            return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        }
    };

    public final MainActivity activity;
    public final ResultLauncher launcher;
    public ReplyCallback pendingResult;
    /**
     * Starts empty, and an empty set lets every extension through.
     */
    public Set allowedExtensions = SetUtils.toSet(EmptyTags.INSTANCE);

    public ChannelSupport(MainActivity activity) {
        this.activity = activity;
        this.launcher = activity.registerForActivityResult(OPEN_DOCUMENT, new IndexedCallback(0, this));
    }

    public final void onDocumentPicked(Uri uri) {
        // The pending result is taken and cleared first, so each pick answers at most one call; a
        // late or repeated result finds null and does nothing.
        ReplyCallback result = this.pendingResult;
        this.pendingResult = null;
        if (result == null) {
            return;
        }
        if (uri == null) {
            result.success(null);
            return;
        }
        String name = displayName(uri);
        int dot = name.lastIndexOf('.');
        // Example: "Movie.EN.SRT" gives "srt". A name without a dot gives "", which passes only
        // when the set is empty.
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (!this.allowedExtensions.isEmpty() && !this.allowedExtensions.contains(extension)) {
            result.success(null);
            return;
        }
        File folder = new File(this.activity.getCacheDir(), "subtitles");
        File copy = new File(folder, name);
        try (InputStream in = this.activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            // The folder is made only after the document has opened, so a failed open leaves no
            // new folder.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            result.success(copy.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            // Removes a partly written copy so a failed read leaves no truncated file; the failure
            // is answered as "read_failed" with the exception's message.
            copy.delete();
            result.error("read_failed", e.getMessage(), null);
        }
    }

    private String displayName(Uri uri) {
        String name = null;
        // A failing query is ignored, and the name falls back to the Uri's last path segment.
        try (Cursor cursor = this.activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // getName keeps only the part after the last separator, so "a/b.srt" becomes "b.srt" and
        // the copy lands directly in the subtitles folder; with no name at all, "subtitle" is
        // used.
        return name == null ? "subtitle" : new File(name).getName();
    }
}
