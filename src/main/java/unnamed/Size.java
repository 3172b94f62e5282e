/*
 * An immutable width and height pair compared by value.
 */
package unnamed;

/** Media3's Size: a width and a height; negative means the size is to be read from the surface. */
public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Size && ((Size) other).width == this.width && ((Size) other).height == this.height;
    }

    @Override
    public int hashCode() {
        // Equal sizes always get equal hashes. For example, 1920 by 1080 gives 1920*31 + 1080 =
        // 60600.
        return this.width * 31 + this.height;
    }
}
