// Stand-in for the Flutter embedding's PlatformViewsChannel.PlatformViewResizeRequest (the Flutter
// embedding is a host that no registry serves).
package unnamed;

/** One resize call, in logical pixels. */
public final class ResizeRequest {
    public final int id;
    public final double width;
    public final double height;

    public ResizeRequest(Integer id, Double width, Double height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}
