package unnamed;

import java.util.Arrays;

/**
 * Loads a whole chunk into memory. result holds exactly the bytes read, and it is set only when
 * the load was not cancelled.
 */
public final class DataLoadTask extends DataChunkBase
{
    public byte[] buffer;
    public volatile boolean cancelled;
    public byte[] result;
    
    public DataLoadTask(final ByteSource source, final SourceSpec spec, final int type, final CaptionFormat format, final int reason, final Object data, final long startTime, final long endTime, final String id) {
        super(source, spec, type, format, reason, data, startTime, endTime, id);
        this.buffer = new byte[0];
    }
    
    @Override
    public final void cancelLoad() {
        // Volatile so the loading thread sees it. It is checked once per read, so a read already
        // in progress finishes first.
        this.cancelled = true;
    }
    
    @Override
    public final void loadData() throws java.io.IOException {
        try {
            this.dataSource.open(this.dataSpec);
            int read = 0;
            int offset = 0;
            // Grow the buffer in 16 KiB steps until the source ends or the load is cancelled
            while (read != -1 && !this.cancelled) {
                byte[] array = this.buffer;
                // Keeps 16384 free bytes after offset before each read. For example, a length of
                // 16384 with offset 10000 grows to 32768.
                if (array.length < offset + 16384) {
                    array = Arrays.copyOf(array, array.length + 16384);
                    this.buffer = array;
                }
                read = this.dataSource.read(array, offset, 16384);
                if (read == -1) {
                    continue;
                }
                offset += read;
            }
            if (!this.cancelled) {
                // Trims the buffer to the bytes actually read.
                this.result = Arrays.copyOf(this.buffer, offset);
            }
        }
        finally {
            // Closes the source even when open or read throws.
            CacheEntryUtils.closeQuietly(this.dataSource);
        }
    }
}
