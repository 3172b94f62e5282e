package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/** Body with a fixed length and source whose content type comes from a string or from another body. */
public final class MediaBody extends ResponseBody {
    /**
     * For kind 0, value is a content-type string. For any other kind, value is a ResponseBody
     * that supplies the content type.
     */
    public final int kind;
    public final Object value;
    public final long length;
    public final BufferedSource contentSource;

    public MediaBody(Object value, long length, BufferedSource source, int kind) {
        this.kind = kind;
        this.value = value;
        this.length = length;
        this.contentSource = source;
    }

    @Override
    public long contentLength() {
        switch (kind) {
            case 0:
                return length;
            default:
                return length;
        }
    }

    @Override
    public MediaType contentType() {
        switch (kind) {
            case 0: {
                // Unparseable content types yield null.
                String raw = (String) value;
                if (raw == null) return null;
                // A null or unparseable string gives a null media type instead of an exception.
                try { return MediaType.get(raw); } catch (IllegalArgumentException e) { return null; }
            }
            default:
                // Length and source come from this body even when the content type comes from
                // another one.
                return ((ResponseBody) value).contentType();
        }
    }

    @Override
    public BufferedSource source() {
        switch (kind) {
            case 0:
                return contentSource;
            default:
                return contentSource;
        }
    }
}
