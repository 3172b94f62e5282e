/*
 * An IOException that keeps its cause and an int reason code for callers to branch on.
 */
package unnamed;

import java.io.IOException;

/** A source's failure with its reason code (2000 io, 2005 file not found, 2008 position out of range). */
public class AssetDataSourceException extends IOException {
    public final int reason;

    public AssetDataSourceException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }
}
