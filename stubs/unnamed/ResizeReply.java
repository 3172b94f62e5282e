// Stand-in for the Flutter embedding's PlatformViewsChannel resize callback (the Flutter embedding is
// a host that no registry serves).
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Answers a resize with the view's new size {width, height}. */
public final class ResizeReply {
    public final ReplyCallback result;

    public ResizeReply(ReplyCallback result) {
        this.result = result;
    }

    public void run(double width, double height) {
        Map<String, Object> size = new HashMap<>();
        size.put("width", width);
        size.put("height", height);
        result.success(size);
    }
}
