// Stand-in for the Flutter embedding's JSONMethodCodec (the Flutter embedding is a host that no
// registry serves).
package unnamed;

import org.json.JSONObject;

/** The JSON method codec: arguments reach the handler as JSONObject, JSONArray or plain values. */
public final class CodecHolder {
    public static final CodecHolder INSTANCE = new CodecHolder();

    public Object decode(Object arguments) {
        return arguments == null ? null : JSONObject.wrap(arguments);
    }
}
