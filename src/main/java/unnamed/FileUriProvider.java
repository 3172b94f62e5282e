/*
 * A static wrapper over FileProvider.getUriForFile, which throws IllegalArgumentException when the
 * file lies outside the authority's configured paths.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** AndroidX FileProvider's content URI for a file under a declared provider path. */
public final class FileUriProvider {
    private FileUriProvider() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
