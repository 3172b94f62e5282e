/*
 * Reads an Android app asset as a byte stream. openSource turns the spec's URI into an asset path,
 * opens it, skips to the requested position and sets a byte budget. read copies bytes and counts
 * that budget down, and close releases the stream. The base-class hooks run in a fixed order
 * across one session: transferInitializing, transferStarted, bytesTransferred for each read, then
 * transferEnded. Failures are rethrown through sneakyThrow, because the overridden read and
 * openSource declare no checked exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource extends BaseDataSource {

    public final AssetManager assets;
    public Uri uri;
    public InputStream inputStream;
    public long bytesRemaining;
    public boolean opened;

    public AssetDataSource(Context context) {
        super(false);
        assets = context.getAssets();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long openSource(SourceSpec dataSpec) {
        try {
            uri = dataSpec.uri;
            String assetPath = uri.getPath();
            // The "/android_asset/" prefix is 15 characters, so "/android_asset/media/a.mp3"
            // becomes "media/a.mp3". Any other leading slash is dropped, so the path is resolved
            // from the asset root.
            if (assetPath.startsWith("/android_asset/")) {
                assetPath = assetPath.substring(15);
            } else if (assetPath.startsWith("/")) {
                assetPath = assetPath.substring(1);
            }
            transferInitializing();
            try {
                inputStream = assets.open(assetPath, AssetManager.ACCESS_RANDOM);
                long skipped = inputStream.skip(dataSpec.position);
                // A short skip means the requested position lies beyond the asset's end, and this
                // is reported with code 2008.
                if (skipped < dataSpec.position) {
                    throw new AssetDataSourceException(null, 2008);
                }
                // A length of -1 means none was requested, so available() supplies the budget
                // instead. If available() returns Integer.MAX_VALUE, the size is treated as
                // unknown (-1).
                if (dataSpec.length != -1) {
                    bytesRemaining = dataSpec.length;
                } else {
                    bytesRemaining = inputStream.available();
                    if (bytesRemaining == Integer.MAX_VALUE) {
                        bytesRemaining = -1;
                    }
                }
            } catch (AssetDataSourceException e) {
                // Passed on unchanged, so the exception raised just above keeps code 2008.
                throw e;
            } catch (IOException e) {
                // A missing asset maps to code 2005, and any other I/O failure maps to 2000.
                throw new AssetDataSourceException(e, e instanceof FileNotFoundException
                        ? 2005 : 2000);
            }
            // opened is set only after a successful open, so close() calls transferEnded() only for a
            // source that got this far.
            opened = true;
            transferStarted(dataSpec);
            // This is the byte budget, or -1 when the size is unknown.
            return bytesRemaining;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        try {
            // A zero-length request returns 0 without touching the stream, and an exhausted budget
            // returns -1 for end of input.
            if (readLength == 0) {
                return 0;
            }
            if (bytesRemaining == 0) {
                return -1;
            }
            int bytesRead;
            try {
                if (bytesRemaining != -1) {
                    // Clamps the request to the budget: with 100 bytes left and readLength 4096,
                    // only 100 are asked for. The int cast cannot overflow, because the result is
                    // at most readLength.
                    readLength = (int) Math.min(bytesRemaining, readLength);
                }
                bytesRead = inputStream.read(buffer, offset, readLength);
            } catch (IOException e) {
                throw new AssetDataSourceException(e, 2000);
            }
            // On end of stream, nothing is counted as transferred.
            if (bytesRead == -1) {
                return -1;
            }
            if (bytesRemaining != -1) {
                bytesRemaining -= bytesRead;
            }
            bytesTransferred(bytesRead);
            return bytesRead;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() throws AssetDataSourceException {
        uri = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new AssetDataSourceException(e, 2000);
        } finally {
            // Runs in finally, so the stream reference is cleared even when closing it throws.
            inputStream = null;
            // Resetting opened first makes transferEnded run at most once for each successful
            // open.
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    // Rethrows a checked exception that the overridden method does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
