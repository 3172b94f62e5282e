package unnamed;

import android.net.Uri;

import java.io.IOException;

/** Stand-in for Media3's DataSource: the byte stream a progressive source reads. */
public interface MediaDataSource {
    long open(Uri uri) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    /**
     * Unlike Media3's DataSource, whose close throws IOException, this close declares none.
     */
    void close();
}
