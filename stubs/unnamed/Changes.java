package unnamed;

/** Stand-in for Media3's AudioAttributes: content type (3 movie), flags and usage (1 media). */
public final class Changes {
    public final int contentType;
    public final int flags;
    public final int usage;

    public Changes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }
}
